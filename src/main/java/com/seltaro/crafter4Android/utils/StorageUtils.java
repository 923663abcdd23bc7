/*
 * Gives cache directories, mostly by delegating to universal-image-loader's class of the same
 * simple name, which is why that class is written fully qualified.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录, 交给 universal-image-loader 的 StorageUtils
 */
public class StorageUtils {

	/**
	 * This is the base directory that getIndividualCacheDirectory's subfolders and XUtils' avatar
	 * file sit under.
	 */
	public static File getCacheDirectory(Context context) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
	}

	/** 缓存目录下的子目录 */
	public static File getIndividualCacheDirectory(Context context, String cacheDir) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(context, cacheDir);
	}

	/** 外部存储的缓存目录, 不可用时用内部缓存目录 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}
}
