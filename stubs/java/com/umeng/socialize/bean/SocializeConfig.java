package com.umeng.socialize.bean;

import android.app.Activity;
import android.util.SparseArray;

import com.umeng.socialize.controller.UMSsoHandler;

/** Stand-in for umeng socialize's settings: holds the sign-in handlers by request code. */
public class SocializeConfig {
	private final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	public void supportQQPlatform(Activity activity, String targetUrl) {
	}
}
