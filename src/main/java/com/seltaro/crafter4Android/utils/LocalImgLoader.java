/*
 * Decodes bitmaps from app resources or local files with memory-saving options. onLoadFromRes
 * decodes a raw resource in RGB_565, and onSetImageBg wraps that result as an ImageView
 * background. onLoadSmallImg reads a file's dimensions first, then decodes a downsampled copy
 * sized for a target width. Missing or undecodable sources yield null, or leave the background
 * unchanged.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * title 加载本地图片
 */
public class LocalImgLoader {

    /**
     * 从资源中加载本地图片
     * @param ctx
     * @param resid
     * @return
     */
	public static Bitmap onLoadFromRes(Context ctx, int resid) {
		// RGB_565 drops alpha and uses 2 bytes per pixel instead of 4, so transparent areas are
		// lost.
		Bitmap.Config config = Bitmap.Config.RGB_565;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = config;
		
		// 设置该属性，确保内存足够时才回收bitmap
		opt.inPurgeable = true;
		// 设置这两个属性
		opt.inInputShareable = true;
		Bitmap bitmap = null;
		try {
			InputStream is = ctx.getResources().openRawResource(resid);
			try {
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			} finally {
				try {
					// The stream is closed even if decoding throws.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

    /**
     * 从res加载本地图片，并将图片转换为Drawable设置到控件背景
     * @param ctx
     * @param resid
     * @param imgView
     */
	public static void onSetImageBg(Context ctx, int resid, ImageView imgView) {
		Bitmap bitmap = onLoadFromRes(ctx, resid);
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(ctx.getResources(), bitmap);
			imgView.setBackgroundDrawable(drawable);
		}
	}
	/**
	 * 加载较小的图片
	 * @param pathName
	 * @param endWidth 
	 * @return
	 */
	public static Bitmap onLoadSmallImg(String pathName, int endWidth) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(pathName)) {
			File f = new File(pathName);
			if (f.exists()) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// The first pass reads only width and height, without allocating pixels.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(pathName, opt);
				int originWidth = opt.outWidth;
				int originheight = opt.outHeight;
				float rate = (float) originWidth / (float) originheight;
				int endHeight = (int) ((float) endWidth / rate);
				opt.inJustDecodeBounds = false;
				opt.outWidth = endWidth;
				opt.outHeight = endHeight;
				// Sample size is the integer width ratio: a 2000x1000 image with endWidth 500
				// gives rate 2, endHeight 250 and inSampleSize 4. An endWidth of 0 or less decodes
				// at full size.
				opt.inSampleSize = endWidth > 0 ? Math.max(1, originWidth / endWidth) : 1;
				bitmap = BitmapFactory.decodeFile(pathName, opt);
			}
		}
		return bitmap;
	}
}
