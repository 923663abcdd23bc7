/*
 * Remembers which group the chat login belongs to in one eager singleton; logout clears it and
 * reports success at once.
 */
package com.seltaro.crafter4Android.curriculum.hx;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * 课堂群聊的登录状态: HXLoginService 登录后记下所在的群, 退出账号时清除
 */
public class SGKHXSDKHelper {

	private static final SGKHXSDKHelper INSTANCE = new SGKHXSDKHelper();

	private String loginGroupId;

	public static SGKHXSDKHelper getInstance() {
		return INSTANCE;
	}

	public String getLoginGroupId() {
		return loginGroupId;
	}

	public void setLoginGroupId(String groupId) {
		loginGroupId = groupId;
	}

	/** 退出课堂群聊; callback 可为 null */
	public void logout(IWxCallback callback) {
		// Cleared before the callback runs, so the callback already sees no group.
		loginGroupId = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
