/*
 * install hands an apk location to the system viewer for package archives, and isOwnPackageApk
 * reads a file's package name and compares it with the running app's own.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 安装下载好的apk
 */
public class ApkUtil {

	public static void install(String path, Context context) {
		// Null or empty paths return without starting anything.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// A string starting with "file:" or "content:" is parsed as a URI; anything else is
		// treated as a filesystem path, so "/sdcard/a.apk" becomes a file URI.
		Uri uri = path.startsWith("file:") || path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer, and the read grant covers
		// content URIs.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/** 下载完成的广播带来的文件是否是本应用自己的安装包 */
	public static boolean isOwnPackageApk(String path, Context context) {
		if (path == null) {
			return false;
		}
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		// getPackageArchiveInfo yields null for a missing or unparsable file, which gives false.
		return info != null && context.getPackageName().equals(info.packageName);
	}
}
