package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's WechatMoments platform: no such client here, so it answers as when the user cancels. */
public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
