/*
 * Converts between dp and px using the display density of the given context's resources.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;

/**
 * dp与px的换算
 */
public class DensityUtil {

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest int: 45dp at density
		// 2.75 is 123.75, plus 0.5 is 124.25, giving 124.
		return (int) (dpValue * scale + 0.5f);
	}

	/** px转dp */
	public static float pixelToDp(Context context, float pxValue) {
		return pxValue / context.getResources().getDisplayMetrics().density;
	}
}
