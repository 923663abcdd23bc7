package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

/** Stand-in for umeng socialize's Tencent Weibo sign-in handler. */
public class TencentWBSsoHandler extends UMSsoHandler {
	@Override
	public int getRequestCode() {
		return 5658;
	}
}
