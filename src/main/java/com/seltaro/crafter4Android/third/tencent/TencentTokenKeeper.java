/*
 * Persists the QQ login result in a shared preferences file so the session survives restarts.
 * saveToken writes the openid, the access token and an absolute expiry time. getToken reads them
 * back into a Token, and clear wipes the file. TencentSgkUtil.init reads through getToken, and
 * LogoutHelper calls clear on QQ logout.
 */
package com.seltaro.crafter4Android.third.tencent;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQToken;

/**
 * 保存授权后得到的token，openid，过期时间
 *
 */
public class TencentTokenKeeper {
	private static final String PREFERENCES_NAME = "com_tencent_sdk_android";
    private static String KEY_OPENID = "openid";
    private static String KEY_TOKEN = "access_token";
    /**
     * Under this key the stored value is an absolute epoch time in milliseconds, not a duration.
     */
    private static String KEY_EXPIRES_IN = "expires_in";
	
	public static void saveToken(Context context,QQToken mAccessToken){
		// A null context or a null token writes nothing.
		if(context != null && mAccessToken != null){
			SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(KEY_OPENID, mAccessToken.getOpenId());
			editor.putString(KEY_TOKEN, mAccessToken.getAccessToken());
			long expireTimeInSecond = mAccessToken.getExpireTimeInSecond();
			// Turns the SDK's relative seconds into an absolute moment. For example, 7,776,000
			// seconds with now at T ms stores T + 7,776,000,000.
			editor.putLong(KEY_EXPIRES_IN, System.currentTimeMillis() + expireTimeInSecond*1000 );
			// commit writes synchronously, so a getToken call right after sees the new values.
			editor.commit();
		}
		
		
	}
	
    /**
     * Returns null only for a null context. Missing entries become empty strings and an expiry of
     * the current time, which init rejects because the strings are empty and 0 seconds remain.
     */
    public static Token getToken(Context context) {
    	Token mToken = null;
    	if(context == null){
    		return null;
    	}
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        mToken = new Token();
        mToken.setOpenid(pref.getString(KEY_OPENID, ""));
        mToken.setToken(pref.getString(KEY_TOKEN, ""));
        mToken.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, System.currentTimeMillis()));
        return mToken;
    }
    
    public static void clear(Context context) {
        if(context != null){
        	SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            // Removes every key in this preferences file, not just the three written by saveToken.
            editor.clear().commit();	
        }
    }
    
    public static class Token{
    	private String token;
    	private String openid;
    	private long expiresTime;
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public String getOpenid() {
			return openid;
		}
		public void setOpenid(String openid) {
			this.openid = openid;
		}
		public long getExpiresTime() {
			return expiresTime;
		}
		public void setExpiresTime(long expiresTime) {
			this.expiresTime = expiresTime;
		}
    }
}
