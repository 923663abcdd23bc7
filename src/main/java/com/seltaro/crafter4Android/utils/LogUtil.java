/*
 * Wraps android.util.Log behind two global switches: DEBUG sends messages to logcat, and PRINTLOG
 * also appends them through Utils.writeFile. Every method drops null or empty messages, and the v
 * methods only log to logcat. init(release) sets both switches together, while the setters change
 * them one at a time.
 */
package com.seltaro.crafter4Android.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

/**
 * Log工具，类似android.util.Log<br>
 * 设置开发模式
 * 
 */
@SuppressLint("SdCardPath")
public class LogUtil {
	/**
	 * Default tag for the one-argument methods; setTag replaces it for all later calls.
	 */
	public static  String	TAG				= "crafter";  
	public static boolean	DEBUG			= false;
	/**
	 * 是否打印到本地
	 */
	private static boolean	PRINTLOG		= false;
	/**
	 * Built from Utils.SAVE_FILE_PATH_DIRECTORY when the class is loaded.
	 */
	public static final String LOG_PATH = com.seltaro.crafter4Android.utils.Utils.SAVE_FILE_PATH_DIRECTORY + "/Verbose.txt";

	public static void i(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (DEBUG) {
				Log.i(TAG, msg);
			}
			if (PRINTLOG) {
				// The file gets only the tag and message; no level is written.
				com.seltaro.crafter4Android.utils.Utils.writeFile(TAG, msg);
			}
		}
	}

	public static void i(String tag, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (DEBUG) {
				if (msg == null) {
					return;
				}
				Log.i(tag, msg);
			}
			if (PRINTLOG) {
				com.seltaro.crafter4Android.utils.Utils.writeFile(tag, msg);
			}
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (!TextUtils.isEmpty(msg)) {
			if (DEBUG) {
				Log.i(tag, msg, tr);
			}
			// The Throwable reaches logcat only; the file copy has no stack trace.
			if (PRINTLOG) {
				com.seltaro.crafter4Android.utils.Utils.writeFile(tag, msg);
			}
		}
	}

	public static void v(String msg) {
		if (!TextUtils.isEmpty(msg) && DEBUG) {
			Log.v(TAG, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (!TextUtils.isEmpty(msg) && DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void e(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (DEBUG) {
				Log.e(TAG, msg);
			}
			if (PRINTLOG) {
				com.seltaro.crafter4Android.utils.Utils.writeFile(TAG, msg);
			}
		}
	}

	public static void e(String tag, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (DEBUG) {
				Log.e(tag, msg);
			}
			if (PRINTLOG) {
				com.seltaro.crafter4Android.utils.Utils.writeFile(tag, msg);
			}
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (!TextUtils.isEmpty(msg)) {
			if (DEBUG) {
				Log.e(tag, msg, tr);
			}
			if (PRINTLOG) {
				com.seltaro.crafter4Android.utils.Utils.writeFile(tag, msg);
			}
		}
	}

	public static boolean isDEBUG() {
		return DEBUG;
	}

	public static void setDEBUG(boolean debug) {
		LogUtil.DEBUG = debug;
	}

	public static boolean isPRINTLOG() {
		return PRINTLOG;
	}

	public static void setPRINTLOG(boolean pRINTLOG) {
		PRINTLOG = pRINTLOG;
	}

	public static void setTag(String mTag) {
		LogUtil.TAG = mTag;
	}

	public static void init(boolean release) {
		// A release build turns both outputs off; a non-release build turns both on.
		DEBUG = !release;
		PRINTLOG = !release;
	}

}
