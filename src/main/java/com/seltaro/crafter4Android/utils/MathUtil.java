/*
 * Integer and ratio helpers for layout: half of a count rounded up, and width-to-height ratios
 * used to size images to the screen width.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.text.TextUtils;

public class MathUtil {
	public static int getCount(int size){
		// Gives size/2 rounded up for non-negative input: 5 gives 3 and 4 gives 2. A negative odd
		// size has remainder -1 and returns 0.
		int reuslt = 0;
		int temp = size % 2;
		switch (temp) {
		case 0:
			reuslt = size / 2;
			break;
		case 1:
			reuslt = size / 2 + 1;
			break;
		default:
			break;
		}
		return reuslt;
	}

	/**
	 * 根据传入的图片宽高获取图片比例，会transform为float类型目的是严格比例，特别是一些奇数宽高像图片大小为180*540的
	 * @param w
	 * @param h
	 * @param scaleRatio
	 * @return
	 */
	public static float getScaleRatio(String w, String h, float scaleRatio) {
		// Keeps the caller's default when either string is empty or not an integer; "180" and
		// "540" give 0.333.
		if(!TextUtils.isEmpty(w) && !TextUtils.isEmpty(h)){
			try{
				int width = Integer.parseInt(w.trim());
				int height = Integer.parseInt(h.trim());
				scaleRatio = (float) width / (float) height;
			}catch(NumberFormatException e){
				
			}
		}
		return scaleRatio;
	}
	
	/**
	 * 根据传入的图片宽高获取图片比例
	 * @param width
	 * @param height
	 * @return  宽/高
	 */
	public static float getScaleRatio(int width, int height) {
		float w = width;
		float h = height;
		return w/h;
	}
	
	public static int getImageHeight(Context c,int width,int height){
		float ratio = getScaleRatio(width, height);
		int screenWidth = DeviceUtil.getScrrenWidth(c);
		// A 600x300 image has ratio 2, so on a 1080-wide screen the height is 540.
		int h = (int) (screenWidth/ratio);
		return h;
	}
}
