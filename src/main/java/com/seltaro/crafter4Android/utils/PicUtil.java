/*
 * Starts system activities for a camera shot, a gallery pick with crop, or a crop of an existing
 * file, each through startActivityForResult under the given requestCode. The two crop paths share
 * putCropExtras.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照, 相册选图, 裁剪
 */
public class PicUtil {

	/** 拍照, 照片写入file */
	public static void getPicFromCamera(Activity activity, int requestCode, File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is written to file through a file URI instead of coming back in the result
		// intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选图并裁剪, 结果写入file */
	public static void getPicFromGallery(Activity activity, int requestCode, int scale, int width, int height, File file) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent, scale, width, height, file);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 裁剪file中的图片, 结果写回file */
	public static void getCropImg(Activity activity, int requestCode, int scale, int width, int height, File file) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The same file is the source and, through putCropExtras, also the output, so the crop
		// overwrites it.
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		putCropExtras(intent, scale, width, height, file);
		activity.startActivityForResult(intent, requestCode);
	}

	private static void putCropExtras(Intent intent, int scale, int width, int height, File file) {
		intent.putExtra("crop", "true");
		// The aspect ratio equals the output size, so 300x300 requests a square crop.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		// Only scale == 1 turns scaling on; any other value sends false.
		intent.putExtra("scale", scale == 1);
		// With return-data false, the crop result is expected in the EXTRA_OUTPUT file rather than
		// in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", "JPEG");
	}
}
