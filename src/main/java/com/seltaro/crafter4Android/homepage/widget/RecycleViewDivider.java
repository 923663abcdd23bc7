/*
 * Adds trailing space after list items according to orientation and whether the item is the last
 * one. Only offsets are set; nothing is drawn.
 */
package com.seltaro.crafter4Android.homepage.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间隔: 竖直列表在每项下方, 水平列表在每项右侧留出 size 像素; includeLast 为 false 时最后一项不留
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

	private final int orientation;
	private final int size;
	private final boolean includeLast;

	public RecycleViewDivider(int orientation, int size, boolean includeLast) {
		this.orientation = orientation;
		this.size = size;
		this.includeLast = includeLast;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// getChildAdapterPosition can return -1 for a view with no adapter position. That only
		// matches the last index when the item count is 0, because -1 == 0 - 1.
		int position = parent.getChildAdapterPosition(view);
		boolean last = position == state.getItemCount() - 1;
		// Example: with size 10, 5 items and includeLast false, positions 0 to 3 get 10px and
		// position 4 gets 0.
		int space = last && !includeLast ? 0 : size;
		// Any orientation other than VERTICAL, including unexpected values, takes the horizontal
		// branch.
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, space);
		} else {
			outRect.set(0, 0, space, 0);
		}
	}
}
