/*
 * A ViewPager whose swipe paging can be switched off. While disabled it neither intercepts nor
 * handles touches, so children get every event and swipes never change the page, while
 * setCurrentItem still works.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势翻页的 ViewPager
 */
public class CustomViewPager extends ViewPager {

	private boolean isPagingEnable = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsPagingEnable(boolean isPagingEnable) {
		this.isPagingEnable = isPagingEnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of the short-circuit, the superclass never sees the event while paging is
		// disabled.
		return isPagingEnable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isPagingEnable && super.onTouchEvent(ev);
	}
}
