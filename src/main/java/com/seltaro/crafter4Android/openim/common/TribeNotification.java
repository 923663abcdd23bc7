/*
 * Shows a message as a short toast in the given context, through one static method with no state.
 */
package com.seltaro.crafter4Android.openim.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 群操作结果的提示
 */
public class TribeNotification {

	public static void showToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
