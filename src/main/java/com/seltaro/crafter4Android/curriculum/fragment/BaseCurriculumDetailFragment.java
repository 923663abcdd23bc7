/*
 * Base for the course detail tabs. Subclasses fill listview and progressBar, the page passes the
 * loaded detail through initBaseInfo, and the scroll methods tell the parent ScrollView whether
 * the tab's list sits at its top.
 */
package com.seltaro.crafter4Android.curriculum.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailData;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;

import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 课程详情页 (简介, 目录, 评价) 各分页的基类: 分页序号, 课程 id, 列表与加载进度, 以及列表是否在顶部的同步
 */
public abstract class BaseCurriculumDetailFragment extends BaseFragment {

	protected int index;
	protected String curriculum_id;
	protected boolean isRefreshing;
	protected MyListView listview;
	protected ProgressBar progressBar;

	/** 课程详情加载完成后交给各分页 */
	public abstract void initBaseInfo(BeanCurriculumDetailData curriculumDetailData);

	public abstract void refreshData();

	/** 根据列表是否位于顶部更新父ScrollView的状态 */
	protected void updateParentsViewArgument(ViewGroupScrollView myScrollView, AbsListView view, int firstVisibleItem) {
		// At top when there is no list, it has no rows, or row 0 is first with its top edge at 0;
		// for example firstVisibleItem 0 with a child top of -20 is not at top.
		myScrollView.setListviewTop(view == null || view.getChildCount() == 0
				|| (firstVisibleItem == 0 && view.getChildAt(0).getTop() == 0));
	}

	/** 根据当前列表是否位于顶部更新父ScrollView的状态 */
	public void updateParentsViewArgument(ViewGroupScrollView myScrollView) {
		// Does nothing until a subclass sets listview.
		if (listview != null) {
			updateParentsViewArgument(myScrollView, listview, listview.getFirstVisiblePosition());
		}
	}

	public void scrollToTop() {
		if (listview != null) {
			listview.setSelection(0);
		}
	}

	protected synchronized void setProgressVisible(boolean value) {
		// isRefreshing is set even without a bar; INVISIBLE keeps the bar's space in the layout.
		isRefreshing = value;
		if (progressBar != null) {
			progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
