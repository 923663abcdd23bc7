package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for XG push's settings: the device token that XGPushManager made, or null before. */
public class XGPushConfig {
	static final String PREFERENCES = "xg_push";
	static final String KEY_TOKEN = "token";

	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
	}
}
