/*
 * Holds the tab list as a plain ArrayList, plus the Context that FragmentPagerItemAdapter passes
 * to each item when it builds that item's fragment.
 */
package com.seltaro.crafter4Android.widgets.smarttablayout;

import android.content.Context;

import java.util.ArrayList;

/**
 * 标签页列表
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

	private static final long serialVersionUID = 1L;

	private final Context context;

	public FragmentPagerItems(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
