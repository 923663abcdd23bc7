/*
 * Every public method ends in either show(context, msg, duration) or showView, and both build the
 * toast on the application context so it is not tied to the calling Activity. A null context or
 * empty message is dropped before anything is built, except that showCheckInToast checks only the
 * context.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		// The context must be non-null here, because the string is resolved before show() checks
		// it.
		show(context, context.getString(resId));
	}

	/** duration: Toast.LENGTH_SHORT / Toast.LENGTH_LONG */
	public static void show(Context context, String msg, int duration) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, duration).show();
	}

	/** 屏幕中间显示 */
	public static void showAtCenter(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showNetWorkFailed(Context context) {
		show(context, "网络连接失败,请检查网络");
	}

	public static void showDataParseFailed(Context context) {
		show(context, "数据解析失败");
	}

	/** 服务器返回的不是正常数据时, 显示失败原因 */
	public static void showFailedReason(Context context, String reason) {
		// An empty reason shows just "请求失败"; "超时" shows "请求失败: 超时".
		show(context, TextUtils.isEmpty(reason) ? "请求失败" : "请求失败: " + reason);
	}

	/** 绑定手机的提示, 文字上方带图标; millis: 显示时长(毫秒) */
	public static void showBoundPhone(Context context, String msg, int iconRes, int millis) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		showView(context, msg, iconRes, millis);
	}

	/** 签到成功的提示 */
	public static void showCheckInToast(Context context, String addScore, String tomorrowScore, int millis) {
		if (context == null) {
			return;
		}
		// Always passes icon 0, so no drawable appears above the text.
		showView(context, "签到成功 +" + addScore + "积分\n明天签到 +" + tomorrowScore + "积分", 0, millis);
	}

	private static void showView(Context context, String msg, int iconRes, int millis) {
		Context app = context.getApplicationContext();
		TextView text = new TextView(app);
		text.setText(msg);
		text.setGravity(Gravity.CENTER);
		// iconRes 0 means no drawable; any other id is drawn above the text.
		text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		Toast toast = new Toast(app);
		toast.setView(text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// A Toast supports only two lengths: 3000 maps to LENGTH_LONG, while 2000 or less maps to
		// LENGTH_SHORT.
		toast.setDuration(millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
}
