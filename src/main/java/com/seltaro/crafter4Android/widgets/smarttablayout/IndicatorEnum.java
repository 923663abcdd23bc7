/*
 * Defines a single indicator entry that pairs a title string resource with a layout resource.
 * setup does nothing, tabs returns the new empty array built by tab10, and startfragment only
 * installs the given Bundle as the fragment's arguments.
 */
package com.seltaro.crafter4Android.widgets.smarttablayout;

import android.os.Bundle;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.fragments.base.BaseUserHomeFragment;

public enum IndicatorEnum {
	INDICATOR_TRICK1(R.string.course_collect_second_indicator, R.layout.sgk_course_collect_type_indicator);

	public final int titleResId;

	public final int layoutResId;

	private IndicatorEnum(int titleResId, int layoutResId) {
		this.titleResId = titleResId;
		this.layoutResId = layoutResId;
	}

	/**
	 * 创建
	 * 
	 * @param tabWidget
	 */
	public void setup(SmartTabLayout tabWidget) {
	}

	/**
	 * 指定使用的标签
	 */
	public int[] tabs() {
		return tab10();
	}

	public static int[] tab10() {
		return new int[0];
	}

	public void startfragment(BaseUserHomeFragment fragment, Bundle bundle) {
		fragment.setArguments(bundle);
	};

}
