/*
 * Shows a course's catalogue as a list of strings taken from the course detail bean, with no
 * network loading of its own. The bean comes from the fragment arguments in onInitView and is
 * applied in onInitData through initBaseInfo, which can also be called with new data. The network
 * and parse callbacks are empty. Scroll events are forwarded to the host activity's scroll view
 * only while this page is the pager's current item.
 */
package com.seltaro.crafter4Android.curriculum.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.curriculum.ActivityCurriculumDetail;
import com.seltaro.crafter4Android.curriculum.adapter.AdapterCurriculumDetailDirectory;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailData;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class FragmentCurriculumDetailDirectory extends BaseCurriculumDetailFragment implements AbsListView.OnScrollListener {

	private AdapterCurriculumDetailDirectory adaperCurriculum;
	private BeanCurriculumDetailData curriculumDetailInfo;
	private List<String> directoriesInfo;

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_curriculum_detail_directory;
	}

	@Override
	protected void onInitView() {
		Bundle bundle = getArguments();
		// Page position used by onScroll to tell whether this page is the visible one.
		index = bundle.getInt("index", 0);
		curriculumDetailInfo = (BeanCurriculumDetailData) bundle.getSerializable("curriculum_detailinfo");
		listview = (MyListView) findViewById(R.id.lv_directory);
		listview.initListView(context, 0, Integer.MAX_VALUE);
		// A transparent selector means rows show no highlight when pressed.
		listview.setSelector(new ColorDrawable(getResources().getColor(R.color.sgk_transparent)));
	}

	@Override
	protected void onInitData() {
		directoriesInfo = new ArrayList<String>();
		adaperCurriculum = new AdapterCurriculumDetailDirectory(context, directoriesInfo);
		listview.setAdapter(adaperCurriculum);
		// Passing a null bean is harmless because initBaseInfo ignores it, leaving the empty list
		// created above.
		initBaseInfo(curriculumDetailInfo);
	}

	@Override
	public void initBaseInfo(BeanCurriculumDetailData curriculum_detailInfo) {
		if (curriculum_detailInfo != null) {
			// Replaces the field with the bean's own catalogue list and hands it to the adapter,
			// so the list created in onInitData is used only until this runs.
			directoriesInfo = curriculum_detailInfo.getCatelog();
			adaperCurriculum.notifyDataSetChanged(directoriesInfo);
		}
	}

	@Override
	public void refreshData() {
		
	}

	@Override
	protected void onLoadMoreData() {

	}

	

	@Override
	protected void onParseJsonDataFromServer(Bean bean) {
		

	}

	@Override
	protected void onParseJsonDataFromCache(Bean bean) {
		

	}

	@Override
	protected void onNetTaskStart() {
		

	}

	@Override
	protected void onParseJsonError() {
		

	}

	@Override
	protected void onNetTaskFinish() {
		

	}

	@Override
	protected void onAdapterLayout() {
		

	}

	@Override
	protected void onSetListener() {
		listview.setOnScrollListener(this);

	}

	@Override
	public void onClick(View v) {
		

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		LogUtil.e(TAG, "onScroll---" + index);
		ActivityCurriculumDetail activity = (ActivityCurriculumDetail) getActivity();
		if (activity != null) {
			ViewPager mViewPager = activity.mViewPager;
			// Only the visible pager page drives the outer scroll view, so lists on other pages do
			// not move it.
			if (mViewPager.getCurrentItem() == index) {
				ViewGroupScrollView myScrollView = activity.myScrollView;
				updateParentsViewArgument(myScrollView, view, firstVisibleItem);
			}
		}
	}

}
