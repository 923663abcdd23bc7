/*
 * Holds the single IM kit for the process and tracks whether this process has logged in with it.
 * im_login builds or replaces the kit when there is none or the user id differs, then logs in. It
 * sets the flag from the result before handing it to the caller's callback. getIMKit builds a kit
 * lazily from the saved account id for code that runs before any login. The static block binds the
 * custom chat and conversation list UI classes once, when the class is first loaded.
 */
package com.seltaro.crafter4Android.openim.helper;

import android.content.Context;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.openim.ui.ChattingUI;
import com.seltaro.crafter4Android.openim.ui.ConversationListOperationCustomUI;
import com.seltaro.crafter4Android.openim.ui.ConversationListUI;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

/**
 * OpenIM登录帮助类：初始化IMKit、登录、登出
 */
public class IMLoginHelper {
	/** OpenIM账号的前缀，后面是手工客的用户id */
	private static final String ACCOUNT_PREFIX = "selbemex_";
	/**
	 * Eagerly created; static helpers such as TribeHelper go through this one instance, so the kit
	 * and the login flag are shared app-wide.
	 */
	private static final IMLoginHelper INSTANCE = new IMLoginHelper();

	private YWIMKit mIMKit;
	private String mUserId;
	/**
	 * Set true only by a successful login callback; init, a failed login and logout all reset it.
	 */
	private boolean isLogin;

	static {
		// 自定义聊天界面、会话列表界面和会话列表的点击处理
		AdviceBinder.bindAdvice(ChattingUI.class);
		AdviceBinder.bindAdvice(ConversationListUI.class);
		AdviceBinder.bindAdvice(ConversationListOperationCustomUI.class);
	}

	public static IMLoginHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Replaces any existing kit and clears the login flag, because the new kit has not logged in
	 * yet.
	 */
	public void initIMKit(String userId, String appKey) {
		mIMKit = new YWIMKit(CrafterApplication.mContext, userId, appKey);
		mUserId = userId;
		isLogin = false;
	}

	/** 应用重启后 (已登录但本进程还没登录过 IM) 用保存的 IM 账号初始化 */
	public YWIMKit getIMKit() {
		// First use without a prior login builds the kit from the id stored by SgkUserInfoUtil;
		// isLogin stays false until im_login succeeds.
		if (mIMKit == null) {
			initIMKit(SgkUserInfoUtil.getOpenId(CrafterApplication.mContext), "");
		}
		return mIMKit;
	}

	public boolean isLogin() {
		return isLogin && mIMKit != null;
	}

	/** 没有初始化过IMKit时，用登录的账号初始化 */
	public void im_login(String userId, String password, final IWxCallback callback) {
		// Example: logging in as A builds a kit for A, a second login as A reuses it, and a login
		// as B builds a new kit and drops A's. userId must not be null once a kit exists, since
		// equals is called on it.
		if (mIMKit == null || !userId.equals(mUserId)) {
			initIMKit(userId, "");
		}
		mIMKit.login(password, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				// The flag is set before forwarding, so the caller's onSuccess already sees
				// isLogin() return true.
				isLogin = true;
				callback.onSuccess(result);
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int code, String info) {
				isLogin = false;
				callback.onError(code, info);
			}
		});
	}

	public void im_loginOut() {
		if (mIMKit != null) {
			mIMKit.logout(new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
				}

				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onError(int code, String info) {
				}
			});
		}
		// Cleared at once without waiting for the logout callback; the kit object is kept, so a
		// later im_login with the same id reuses it.
		isLogin = false;
	}

	/** 会话的消息只来自本机发送，登录后没有需要监听的新消息 */
	public void addConversationListener(Context context) {
	}

	/** OpenIM账号转为手工客的用户id */
	public String getSgkUserId(String imUserId) {
		// Example: ACCOUNT_PREFIX followed by "42" becomes "42"; ids without the prefix, and null,
		// are returned unchanged.
		return imUserId != null && imUserId.startsWith(ACCOUNT_PREFIX) ? imUserId.substring(ACCOUNT_PREFIX.length())
				: imUserId;
	}
}
