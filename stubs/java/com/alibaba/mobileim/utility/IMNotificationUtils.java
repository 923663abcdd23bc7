package com.alibaba.mobileim.utility;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the OpenIM kit's notice helper: shows a toast. */
public class IMNotificationUtils {
	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
