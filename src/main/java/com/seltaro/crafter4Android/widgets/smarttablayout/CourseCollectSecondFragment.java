/*
 * Fills a pager page with an empty plain View, so the page takes its place among the tabs without
 * showing content of its own.
 */
package com.seltaro.crafter4Android.widgets.smarttablayout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 收藏分类标签的页面: 列表在 FragmentUserHomeCourseCollect 里, 这里只占一页的位置
 */
public class CourseCollectSecondFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}
}
