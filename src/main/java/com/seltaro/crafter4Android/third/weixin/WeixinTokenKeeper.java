/*
 * Saves a WeChat token in a private SharedPreferences file and reads it back. saveToken writes the
 * openid, access token, refresh token and expiry under four fixed keys. getToken rebuilds a
 * WeixinAccessToken from those same keys, and clear wipes the whole file. All three methods open
 * the file in multi-process mode, so the app's other processes see the same values.
 */
package com.seltaro.crafter4Android.third.weixin;

import android.content.Context;
import android.content.SharedPreferences;

public class WeixinTokenKeeper {
	/**
	 * Name of the preference file; every method reads and writes this one file.
	 */
	private static final String PREFERENCES_NAME = "com_weixin_sdk_android";
	private static String KEY_OPENID = "openid";
	private static String KEY_ACCESS_TOKEN = "access_token";
	private static String KEY_REFRESH_TOKEN = "refresh_token";
	/**
	 * Expiry is stored as a string, matching the token's getter and setter.
	 */
	private static String KEY_EXPIRES_IN = "expires_in";
	
	/**
	 * 保存 Token 对象到 SharedPreferences。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @param token
	 *            Token 对象
	 */
	public static void saveToken(Context context, WeixinAccessToken token) {
		if (context != null && context != null) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
			// The token's fields are read from here on, so token must be non-null.
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(KEY_OPENID, token.getOpenid());
			editor.putString(KEY_ACCESS_TOKEN, token.getAccess_token());
			editor.putString(KEY_REFRESH_TOKEN, token.getRefresh_token());
			editor.putString(KEY_EXPIRES_IN, token.getExpires_in());
			// commit writes synchronously and blocks until the values are on disk.
			editor.commit();
		}
	}

	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @return 返回 Token 对象
	 */
	public static WeixinAccessToken getToken(Context context) {
		// Stays null only when context is null.
		WeixinAccessToken token = null;
		if (context != null ) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
			token = new WeixinAccessToken();
			// Missing keys fall back to empty strings, so a token that was never saved comes back
			// with all four fields empty rather than null.
			token.setOpenid(pref.getString(KEY_OPENID, ""));
			token.setAccess_token(pref.getString(KEY_ACCESS_TOKEN, ""));
			token.setRefresh_token(pref.getString(KEY_REFRESH_TOKEN, ""));
			token.setExpires_in(pref.getString(KEY_EXPIRES_IN, ""));
		}
		return token;
	}
	
	/**
	 * 清空 SharedPreferences 中 Token信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public static void clear(Context context) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(
					PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
			// Clears every entry in the file, not just the four token keys.
			pref.edit().clear().commit();
		}
	}
}
