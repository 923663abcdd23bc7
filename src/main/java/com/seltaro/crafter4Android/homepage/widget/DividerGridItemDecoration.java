/*
 * Draws grid separators in two steps. getItemOffsets reserves one extra pixel on the right and
 * bottom of every item, and onDraw then paints those strips beneath the visible children.
 */
package com.seltaro.crafter4Android.homepage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分隔线: 每格的右边和下边各画一条 1px 的灰线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
	private final Paint paint = new Paint();

	public DividerGridItemDecoration(Context context) {
		paint.setColor(0xFFE5E5E5);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every item gets the 1px strip, including those in the last row and column, so the grid's
		// outer right and bottom edges also show a line.
		outRect.set(0, 0, 1, 1);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Only currently attached children are walked, so lines follow whatever is laid out at
		// draw time.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The right strip reaches one pixel below the bottom so that it meets the bottom strip
			// at the corner. For example, a child spanning x 0..100 and y 0..50 gets a rect from x
			// 100 to 101 and y 0 to 51.
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom() + 1, paint);
			// The bottom strip runs from left to right + 1, which also covers the corner pixel.
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + 1, child.getBottom() + 1, paint);
		}
	}
}
