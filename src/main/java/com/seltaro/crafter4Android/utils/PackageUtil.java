/*
 * Reads this app's version code, version name and channel from the PackageManager. Each method
 * catches a missing package and falls back to a default: version code 0, the version_unknown
 * string resource, or "guanfang".
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.seltaro.crafter4Android.R;

/**
 * 获取版本信息
 * 
 */
public class PackageUtil {

	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersion(Context context) {
		String versionName;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Fallback resource returned instead of a version name; GuideLayerHelper also builds
			// its preferences file name from this value.
			versionName = context.getString(R.string.version_unknown);
		}
		return versionName;
	}

	/**
	 * 包渠道ID，默认为guanfang
	 * 
	 * @param context
	 * @return
	 */
	public static String getChannel(Context context) {
		String channel;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// GET_META_DATA is needed to fill metaData. Bundle.getString returns null if the
			// UMENG_CHANNEL entry is absent, and the "guanfang" default applies only when the
			// package lookup fails.
			channel = ai.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			channel = "guanfang";
		}
		return channel;
	}

}
