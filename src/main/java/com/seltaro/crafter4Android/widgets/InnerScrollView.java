/*
 * A ScrollView nested in another decides, on each touch event, whether the registered outer
 * ScrollView may intercept. Interception is blocked on down, allowed during a move once this view
 * can no longer scroll in the drag direction, and released on up or cancel. Without
 * setParentScrollView it behaves as a plain ScrollView.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 嵌在外层 ScrollView 里的 ScrollView: 自己还能滚动时不让外层拦截, 滚到头后交给外层
 */
public class InnerScrollView extends ScrollView {

	private ScrollView parentScrollView;
	private float lastY;

	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Resetting lastY here makes the first move's delta measure from the down point.
				lastY = ev.getY();
				parentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// 手指下移要向上滚, 上移要向下滚; 这个方向滚不动了就交给外层
				boolean canScroll = canScrollVertically(dy > 0 ? -1 : 1);
				// Re-evaluated on every move, so the outer view can take the gesture as soon as
				// this view reaches its edge.
				parentScrollView.requestDisallowInterceptTouchEvent(canScroll);
				break;
			default:
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
