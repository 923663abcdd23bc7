/*
 * Judges aspect ratio from decoded bounds only, without loading the pixels.
 */
package com.seltaro.photoaibum.utils;

import android.graphics.BitmapFactory;

/**
 * 相册选图的尺寸检查
 */
public class ImageTools {

	/** 图片长宽之比 (任一方向) 超过 3 时返回 true */
	public static boolean isScaleError(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int w = options.outWidth, h = options.outHeight;
		// A width or height that is not above zero, as after a failed decode, is not flagged.
		if (w <= 0 || h <= 0) {
			return false;
		}
		// The ratio must be strictly over three: 900x300 passes, while 901x300 is flagged.
		return w > h * 3 || h > w * 3;
	}
}
