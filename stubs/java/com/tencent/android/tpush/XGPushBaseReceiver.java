package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for XG push's receiver base. XGPushManager broadcasts FEEDBACK to the app's package with
 * what happened; this hands it to the matching callback. The manifest gives the app's subclass an
 * intent filter for FEEDBACK.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final int SUCCESS = 0;
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final String EXTRA_TYPE = "type";
	static final String EXTRA_VALUE = "value";
	static final int TYPE_REGISTER = 1;
	static final int TYPE_SET_TAG = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		String value = intent.getStringExtra(EXTRA_VALUE);
		switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
		case TYPE_REGISTER:
			onRegisterResult(context, SUCCESS, new XGPushRegisterResult(value));
			break;
		case TYPE_SET_TAG:
			onSetTagResult(context, SUCCESS, value);
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
