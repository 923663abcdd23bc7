/*
 * Inspects, resizes, rotates, blurs and saves images, with no shared state. checkImageStandard
 * combines a bounds-only decode with readPictureDegree, and the degree that readPictureDegree
 * reports is the kind of value convertBitmapForUp takes. BoxBlurFilter works through repeated
 * private blur passes that transpose the pixels as they go.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理: 旋转角度, 缩放, 模糊, 保存
 */
public class ImageTools {

	/** 图片的旋转角度(EXIF), 读不到时为0 */
	public static int readPictureDegree(String path) {
		try {
			// Missing files, unreadable EXIF data and the mirrored orientation values all end as
			// 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/** 是否已是规范图片: jpeg或png, 且不需要旋转 */
	public static boolean checkImageStandard(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only bounds and type are read; for a file that is not a decodable image, outMimeType
		// stays null and the check fails.
		BitmapFactory.decodeFile(path, options);
		String type = options.outMimeType;
		return ("image/jpeg".equals(type) || "image/png".equals(type)) && readPictureDegree(path) == 0;
	}

	/** 旋转degree度, 宽超过maxWidth时等比缩小; 不需要处理时返回原图 */
	public static Bitmap convertBitmapForUp(Bitmap bitmap, int degree, int maxWidth) {
		Matrix matrix = new Matrix();
		if (degree != 0) {
			matrix.postRotate(degree);
		}
		// At 90 or 270 degrees the result's width is the source height: a 3000x4000 bitmap turned
		// 90 has width 4000, and with maxWidth 1080 the scale is 0.27.
		int width = degree % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
		if (width > maxWidth) {
			float scale = (float) maxWidth / width;
			matrix.postScale(scale, scale);
		}
		// The input itself is returned here, so recycling the input also recycles the result.
		if (matrix.isIdentity()) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static boolean savePicToDiscache(Bitmap bitmap, File file, boolean recycle) {
		return savePicToDiscache(bitmap, file, recycle, 100);
	}

	/** 以jpeg保存, recycle为true时保存后回收bitmap */
	public static boolean savePicToDiscache(Bitmap bitmap, File file, boolean recycle, int quality) {
		if (bitmap == null) {
			return false;
		}
		boolean ok = false;
		try {
			FileOutputStream out = new FileOutputStream(file);
			ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Recycling happens whether or not the save succeeded.
		if (recycle && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return ok;
	}

	/** 图片占用的内存(M) */
	public static int getBitmapsize(Bitmap bitmap) {
		// Integer division truncates: 1080x1920 ARGB_8888 is 8,294,400 bytes and reports 7, and
		// anything under 1 MB reports 0.
		return bitmap.getByteCount() / 1024 / 1024;
	}

	/** 按不超过width*height的大小解码图片 */
	public static Bitmap zoomOriginalPic(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// sample doubles while both halved dimensions stay at or above the target: 4000x3000 into
		// 1000x700 goes 1, 2, 4 and decodes at 1000x750. A missing file leaves outWidth at 0, so
		// the loop never runs and decodeFile returns null.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 盒式模糊(横竖各三遍), recycle为true时回收原图 */
	public static Bitmap BoxBlurFilter(Bitmap bitmap, boolean recycle) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bitmap.getPixels(in, 0, width, 0, 0, width, height);
		// Each blur call writes its output transposed, so the second call, given swapped
		// dimensions, blurs the other axis and puts the pixels back in their original layout in
		// in, which is why the result is built from in.
		for (int i = 0; i < 3; i++) {
			blur(in, out, width, height, 10);
			blur(out, in, height, width, 10);
		}
		if (recycle) {
			bitmap.recycle();
		}
		return Bitmap.createBitmap(in, width, height, Bitmap.Config.ARGB_8888);
	}

	/** 一行一行做水平模糊, 结果转置写入out */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		// radius 10 gives a 21-pixel window, and indices past either end of the row are clamped to
		// the edge pixel.
		int size = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int k = -radius; k <= radius; k++) {
					int p = in[row + Math.min(width - 1, Math.max(0, x + k))];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				out[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
			}
		}
	}

	/** 相册返回的uri转成文件, 取不到时返回null */
	public static File uri2File(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		// Non-file URIs are resolved through the MediaStore DATA column; a null cursor or an empty
		// result gives null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path == null ? null : new File(path);
	}
}
