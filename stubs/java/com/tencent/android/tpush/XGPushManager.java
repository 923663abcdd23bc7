package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for XG push's manager. The push server can't be had: registering makes a device token
 * here, keeps it, and reports it to the app's receiver; no message ever arrives.
 */
public class XGPushManager {
	public static void registerPush(Context context) {
		String token = XGPushConfig.getToken(context);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences(XGPushConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(XGPushConfig.KEY_TOKEN, token).commit();
		}
		feedback(context, XGPushBaseReceiver.TYPE_REGISTER, token);
	}

	public static void setTag(Context context, String tagName) {
		feedback(context, XGPushBaseReceiver.TYPE_SET_TAG, tagName);
	}

	private static void feedback(Context context, int type, String value) {
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
		intent.putExtra(XGPushBaseReceiver.EXTRA_VALUE, value);
		context.sendBroadcast(intent);
	}
}
