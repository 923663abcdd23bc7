/*
 * Reuses PagerSlidingTabStrip with indicator, underline and divider colors set to 0, which is
 * fully transparent, so no lines are drawn. It exposes each tab view by index so callers can style
 * it.
 */
package com.seltaro.crafter4Android.widgets.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.seltaro.crafter4Android.widgets.PagerSlidingTabStrip;

/**
 * 不画指示线的标签栏, 各标签的样式由调用者通过 getTabAt 设置
 */
public class SmartTabLayout extends PagerSlidingTabStrip {

	public SmartTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndicatorColor(0);
		setUnderlineColor(0);
		setDividerColor(0);
	}

	public View getTabAt(int position) {
		// ViewGroup.getChildAt returns null for an index with no tab.
		return tabsContainer.getChildAt(position);
	}
}
