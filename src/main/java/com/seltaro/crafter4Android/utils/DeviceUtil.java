/*
 * Reads screen size, status bar height, connectivity and device identifiers from the Context's
 * resources, its system services and the static Build fields. Every method is a stateless lookup.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {

	/** 屏幕宽度(px) */
	public static int getScrrenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度(px) */
	public static int getScrrenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 状态栏高度(px) */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, and the height then falls
		// back to 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 是否有网络连接 */
	public static boolean deviceConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both lead to false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 手机标识码 */
	public static String getDeviceIMEI(Context context) {
		// The value returned is the Settings.Secure ANDROID_ID, with "" in place of null.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** 手机制造商+型号 */
	public static String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static int getDeviceOSVersionCode() {
		// SDK_INT is the numeric API level, while getDeviceOSVersionName returns the release text.
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceOSVersionName() {
		return Build.VERSION.RELEASE;
	}
}
