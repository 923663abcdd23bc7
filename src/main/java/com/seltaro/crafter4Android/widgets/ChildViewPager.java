/*
 * On every touch event it handles, this pager asks its direct parent not to intercept the gesture,
 * so horizontal drags stay with the pager instead of going to an enclosing scrolling container.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在列表或外层 ViewPager 里的 ViewPager: 触摸时不让父控件拦截滑动
 */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
}
