/*
 * A GridView that measures tall enough for every row, so it can sit inside a scrolling list item.
 * It does this by replacing the height spec with a large AT_MOST limit.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的 GridView, 用在列表项里
 */
public class GrideViewBareness extends GridView {

	public GrideViewBareness(Context context) {
		super(context);
	}

	public GrideViewBareness(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The right shift by 2 keeps the size clear of the two mode bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
