package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

/** Stand-in for umeng socialize's Sina Weibo sign-in handler. */
public class SinaSsoHandler extends UMSsoHandler {
	@Override
	public int getRequestCode() {
		return 5650;
	}
}
