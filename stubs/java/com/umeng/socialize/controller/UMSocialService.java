package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for umeng socialize's service (third-party sign-in). No platform can be signed in to
 * here: a sign-in answers as when the user cancels, and nothing is ever authorized.
 */
public class UMSocialService {
	/** umeng's status of a call that needs an authorization the user does not have. */
	public static final int STATUS_UNAUTHORIZED = 5027;
	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onCancel(platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(200, entity);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(STATUS_UNAUTHORIZED, null);
	}

	public void follow(Context context, SHARE_MEDIA platform, SocializeListeners.MulStatusListener listener,
			String... followIds) {
		listener.onStart();
		listener.onComplete(new MultiStatus(), STATUS_UNAUTHORIZED, entity);
	}
}
