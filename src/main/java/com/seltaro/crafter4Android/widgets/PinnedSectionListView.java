/*
 * A list built on MyListView that draws a copy of the current section header over its top edge. On
 * every draw, updatePinnedView walks back from the first visible row to the nearest row the
 * adapter marks as pinned, gets a view for it from the adapter, and measures and lays it out. It
 * also computes an upward offset when the next pinned row comes close, and dispatchDraw paints the
 * header after the children. Touches that start on the drawn header are kept from the list and
 * turned into a performClick on the clickable view under the finger.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 分组标题行滚出顶部时固定在列表顶部的下拉刷新列表. 哪些行固定由适配器的 isItemViewTypePinned 决定.
 */
public class PinnedSectionListView extends MyListView {

	/** 适配器说明哪种行需要固定 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * Receives a view type from getItemViewType. Returning true marks every row of that type
		 * as a section header.
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * Not a child of the list, only drawn, so it never receives touches through normal dispatch.
	 */
	private View pinnedView;
	/**
	 * -1 means no header is drawn. Otherwise the value is the list position that pinnedView was
	 * built for.
	 */
	private int pinnedPosition = -1;
	/**
	 * A zero or negative pixel shift applied to the header's top.
	 */
	private int pinnedOffset;
	private boolean touchingPinned;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** position 为列表位置 (含下拉刷新列表加的头部) */
	private boolean isPinned(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// When header or footer views are added, the list wraps the adapter, and unwrapping
			// reaches the adapter that may implement the interface.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// For example, with one header view, list position 3 is adapter position 2.
		position -= getHeaderViewsCount();
		return position >= 0 && position < adapter.getCount() && adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	/** 找到当前应固定的行, 生成并摆好它的视图 */
	private void updatePinnedView() {
		int first = getFirstVisiblePosition();
		// No header is drawn when the list is empty or scrolled fully to the top.
		if (getAdapter() == null || getChildCount() == 0 || (first == 0 && getChildAt(0).getTop() >= 0)) {
			pinnedPosition = -1;
			return;
		}
		int position = first;
		// The search starts from the first visible row and goes back, so it finds a header that is
		// far above the screen.
		while (position >= 0 && !isPinned(position)) {
			position--;
		}
		// If the first visible row is itself a header whose top is still on screen, the row shows
		// itself and no copy is drawn.
		if (position < 0 || (position == first && getChildAt(0).getTop() >= 0)) {
			pinnedPosition = -1;
			return;
		}
		if (position != pinnedPosition || pinnedView == null) {
			// Called on getAdapter(), which takes list positions including header views, so no
			// header subtraction is done here.
			pinnedView = getAdapter().getView(position, position == pinnedPosition ? pinnedView : null, this);
			pinnedPosition = position;
		}
		// The width matches the list's inner width. The height is unconstrained, so the header
		// takes its natural height.
		pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
		// 下一个固定行顶上来时把当前固定行推上去
		pinnedOffset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(first + i)) {
				// For example, a header of height 40 with the next header's top at 25 gives offset
				// -15 and slides the copy up. If that top is at 40 or below, the offset stays 0.
				pinnedOffset = Math.min(0, getChildAt(i).getTop() - pinnedView.getMeasuredHeight());
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so it covers the rows beneath it.
		super.dispatchDraw(canvas);
		updatePinnedView();
		if (pinnedPosition >= 0) {
			canvas.save();
			// Layout put the view at 0,0, so translation alone places it at the padded top,
			// shifted by the offset.
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			drawChild(canvas, pinnedView, getDrawingTime());
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Decided once per gesture on ACTION_DOWN, and every later event of that gesture
			// follows the same branch.
			touchingPinned = pinnedPosition >= 0 && ev.getY() < getPaddingTop() + pinnedOffset + pinnedView.getHeight();
		}
		if (!touchingPinned) {
			return super.dispatchTouchEvent(ev);
		}
		// 固定行不在列表的子视图里, 抬起时直接点击手指下可点击的控件
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Converts touch coordinates into the header's own space, undoing padding and the
			// push-up offset.
			View target = findClickable(pinnedView, ev.getX() - getPaddingLeft(), ev.getY() - getPaddingTop() - pinnedOffset);
			if (target != null) {
				target.performClick();
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			touchingPinned = false;
		}
		// Consuming the whole gesture keeps the list from scrolling or clicking the row
		// underneath.
		return true;
	}

	private View findClickable(View view, float x, float y) {
		// x and y are in the view's parent coordinates. On recursion they are shifted by this
		// view's left and top.
		if (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()
				|| view.getVisibility() != VISIBLE) {
			return null;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			// Children are checked from last to first, topmost drawn first, and a clickable
			// descendant wins over a clickable parent.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View found = findClickable(group.getChildAt(i), x - view.getLeft(), y - view.getTop());
				if (found != null) {
					return found;
				}
			}
		}
		return view.isClickable() ? view : null;
	}
}
