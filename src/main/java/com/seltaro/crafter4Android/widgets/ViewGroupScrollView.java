/*
 * Stacks its children vertically and scrolls itself between two stops: 0 at the top, and the first
 * child's height, which hides that child. The last child gets exactly the container's height and
 * the others their natural heights. Touch handling intercepts vertical drags: in any direction at
 * stop 0, and only downward at stop 1 when the host has reported listviewTop. It follows the
 * finger, then on release snaps through the Scroller to the nearer stop, with computeScroll
 * driving each animation frame.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两块的容器: 上块(头部信息)高度自适应, 下块(标签和列表)占满整个高度.
 * 位置 0 显示上块, 位置 1 把上块滚出去只显示下块. 上滑切到 1, 下块列表在顶部时下滑回到 0.
 */
public class ViewGroupScrollView extends ViewGroup {

	/** 当前所在位置: 0 顶部, 1 下块 */
	public int curIndex = 0;
	/**
	 * Set from outside, because the container cannot see the inner list's scroll position.
	 */
	private boolean listviewTop = true;
	private Scroller scroller;
	/**
	 * The minimum movement, in pixels, before a move counts as a drag.
	 */
	private int touchSlop;
	private float lastY;
	private boolean dragging;

	public ViewGroupScrollView(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only the last child is forced to full height, so at stop 1 it alone fills the view.
			int childHeight = i == getChildCount() - 1 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
		// After a size change, jump to the stop for curIndex unless an animation is running, since
		// the first child's height may have changed.
		if (changed && !isViewChang()) {
			scrollTo(0, destY(curIndex));
		}
	}

	/** 位置对应的滚动距离: 0 为顶部, 其余为上块的高度 */
	private int destY(int index) {
		// Uses getHeight, so the value is 0 until the first layout.
		return index == 0 || getChildCount() < 2 ? 0 : getChildAt(0).getHeight();
	}

	/** 平滑滚到位置 0 或 1 (大于 1 同 1) */
	public void moveToDest(int index) {
		curIndex = index == 0 ? 0 : 1;
		// Stops any running animation so the new one starts from the current scroll.
		scroller.forceFinished(true);
		// For example, at scrollY 120 with a first child 300 high, moving to stop 1 scrolls 180 px
		// over 300 ms.
		scroller.startScroll(0, getScrollY(), 0, destY(curIndex) - getScrollY(), 300);
		invalidate();
	}

	/** 是否正在滚动切换中 */
	public boolean isViewChang() {
		return !scroller.isFinished();
	}

	public boolean isListviewTop() {
		return listviewTop;
	}

	public void setListviewTop(boolean listviewTop) {
		this.listviewTop = listviewTop;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// postInvalidate schedules another draw, which calls computeScroll again until the
			// Scroller finishes.
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			// lastY updates only once a drag starts, so dy accumulates from the down point until
			// the slop is passed.
			if ((curIndex == 0 && Math.abs(dy) > touchSlop) || (curIndex == 1 && listviewTop && dy > touchSlop)) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		}
		// Once this is true, the rest of the gesture goes to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Moving the finger down lowers scrollY, and the result is clamped to 0..destY(1).
			int y = getScrollY() - (int) (ev.getY() - lastY);
			scrollTo(0, Math.max(0, Math.min(destY(1), y)));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Snaps to the nearer stop. With a first child 300 high, a release at 160 goes to stop
			// 1 and a release at 150 goes to stop 0.
			moveToDest(getScrollY() > destY(1) / 2 ? 1 : 0);
			break;
		}
		return true;
	}
}
