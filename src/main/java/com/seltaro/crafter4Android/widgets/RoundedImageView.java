/*
 * Subclasses the library RoundedImageView and forwards its three constructors, so layouts can name
 * it under this package. All drawing and attributes come from the superclass.
 */
package com.seltaro.crafter4Android.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角/圆形图片, 由 com.makeramen 的 RoundedImageView 实现
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
