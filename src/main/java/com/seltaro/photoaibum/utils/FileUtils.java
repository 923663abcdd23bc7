/*
 * Treats a null or empty path and a path with no file behind it alike, as missing.
 */
package com.seltaro.photoaibum.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 相册用到的文件工具
 */
public class FileUtils {

	/** 路径为空或文件不存在时返回 true */
	public static boolean checkFileNull(String path) {
		return TextUtils.isEmpty(path) || !new File(path).exists();
	}
}
