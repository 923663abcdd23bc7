/*
 * Subclasses NestedScrollView without adding behaviour. The three constructors forward to the
 * matching super constructors, so the view can be created from code or inflated from XML, with or
 * without a default style attribute.
 */
package com.seltaro.crafter4Android.homepage.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 开通会员页的滚动容器.
 */
public class RNestedScrollView extends NestedScrollView {

	public RNestedScrollView(Context context) {
		super(context);
	}

	public RNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
