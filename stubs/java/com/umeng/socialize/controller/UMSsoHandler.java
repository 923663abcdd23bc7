package com.umeng.socialize.controller;

import android.content.Intent;

/**
 * Stand-in for umeng socialize's single-sign-on handler. No platform client is on this device, so
 * no sign-in result ever comes back to it.
 */
public abstract class UMSsoHandler {
	public abstract int getRequestCode();

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
