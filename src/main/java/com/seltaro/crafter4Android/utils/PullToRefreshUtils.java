/*
 * Enables pull-to-refresh on a layout with every child pullable, doing nothing when the layout is
 * null.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * 下拉刷新基本设置的Utils
 * 
 */
public class PullToRefreshUtils {

	public static void initPullToRefreshScene(Activity activity,
			PullToRefreshLayout mPullToRefreshLayout) {
		if (mPullToRefreshLayout != null) {// 可能这个界面没有刷新控件
			ActionBarPullToRefresh.from(activity).allChildrenArePullable()
					.setup(mPullToRefreshLayout);
		}
	}

}
