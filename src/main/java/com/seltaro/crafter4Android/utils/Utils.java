/*
 * Mixed helpers: toast shortcuts that forward to ToastUtil, number formatters built on BigDecimal,
 * an appending log writer, and small Context lookups for version and Wi-Fi. Only writeFile touches
 * shared state, a file, and it is synchronized.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class Utils {

	/** 本地文件(日志等)保存的目录 */
	public static final String SAVE_FILE_PATH_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/crafter";

	public static void showToastReal(Context context, String msg, int duration) {
		ToastUtil.show(context, msg, duration);
	}

	public static void showToastReal(Context context, int resId, int duration) {
		ToastUtil.show(context, context.getString(resId), duration);
	}

	/** 价格保留两位小数, 不是数字时原样返回 */
	public static String formatPrice(String price) {
		if (TextUtils.isEmpty(price)) {
			return "0.00";
		}
		try {
			// HALF_UP on the exact decimal: "12.345" gives "12.35", "5" gives "5.00", and trim()
			// lets " 3.1 " parse as "3.10".
			return new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return price;
		}
	}

	/** 一万及以上显示为"x.x万" */
	public static String formatNumWan(String num) {
		if (TextUtils.isEmpty(num)) {
			return "0";
		}
		try {
			// Only whole numbers parse; "1.5" or a value past long range fails and is returned
			// unchanged.
			long n = Long.parseLong(num.trim());
			if (n < 10000) {
				return String.valueOf(n);
			}
			// ROUND_DOWN truncates to one decimal: 15678 gives "1.5万", 99999 gives "9.9万", 10000
			// gives "1.0万".
			return new BigDecimal(n).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN).toPlainString() + "万";
		} catch (NumberFormatException e) {
			return num;
		}
	}

	/** 日志追加写入文件 LogUtil.LOG_PATH */
	public static synchronized void writeFile(String tag, String msg) {
		try {
			File file = new File(LogUtil.LOG_PATH);
			file.getParentFile().mkdirs();
			try (FileWriter writer = new FileWriter(file, true)) {
				// A new formatter is made per call, so no SimpleDateFormat is shared across
				// threads.
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
				writer.write(time + " " + tag + ": " + msg + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 带播放key的视频地址 */
	public static String getPlayUrl(String url, String key) {
		// The separator depends on whether a query already exists: "v.mp4" gives "v.mp4?key=k",
		// and "v.mp4?a=1" gives "v.mp4?a=1&key=k".
		return url + (url.contains("?") ? "&" : "?") + "key=" + key;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// With no active network or a missing service, the result is false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void hideInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 邮箱格式检查: 名称@域名.后缀 */
	public static boolean checkEmail2(String email) {
		// The domain needs at least one dot segment, so a bare host after @ fails, and a null
		// email is false without matching.
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
