/*
 * A ListView that measures tall enough for all its rows, so it can sit inside a ScrollView. It
 * does this by replacing the height spec with a very large AT_MOST limit.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的 ListView, 用在 ScrollView 里
 */
public class FillListView extends ListView {

	public FillListView(Context context) {
		super(context);
	}

	public FillListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size within the bits a MeasureSpec leaves for size, since
		// the top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
