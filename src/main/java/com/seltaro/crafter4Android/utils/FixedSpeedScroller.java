/*
 * Both startScroll overloads discard any duration they are given and pass mDuration instead, so
 * every scroll runs for the same time: 250 ms unless setmDuration changes it.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时长的Scroller, 用于ViewPager翻页
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	public void setmDuration(int duration) {
		// Takes effect from the next startScroll; a scroll already running keeps its length.
		mDuration = duration;
	}
}
