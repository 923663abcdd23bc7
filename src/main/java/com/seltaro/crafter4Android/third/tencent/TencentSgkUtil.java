/*
 * Lazily builds one shared Tencent client and restores a still-valid session from
 * TencentTokenKeeper when it does. getTencent is synchronized, so concurrent first calls create
 * one instance. init is public and unsynchronized and replaces the instance each time it runs.
 * getUserInfo reads the static client directly, so getTencent or init must run first.
 */
package com.seltaro.crafter4Android.third.tencent;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class TencentSgkUtil{
	
	private static Tencent tencent = null;
	private static QQAuth auth= null;
	public synchronized static Tencent getTencent(Context context){
		if(null == tencent){
			init(context);
		}
		return tencent;
	}
	public static void init(Context content){
		tencent = Tencent.createInstance(TencentConstants.APP_ID, content);
		TencentTokenKeeper.Token token = TencentTokenKeeper.getToken(content);
		if(null != token && !TextUtils.isEmpty(token.getOpenid()) && !TextUtils.isEmpty(token.getToken())){
	        long expiresTime = token.getExpiresTime();
	        // The stored expiry is absolute milliseconds, while the SDK takes remaining seconds.
	        // For example, 90,500 ms left gives 90 by integer division, passed as "90". Under one
	        // second left gives 0, and the session is not restored.
	        long surplusTime = (expiresTime - System.currentTimeMillis())/1000;
			if(surplusTime > 0){
				tencent.setOpenId(token.getOpenid());	
				tencent.setAccessToken(token.getToken(), "" + surplusTime);
			}
		}
		
	}
	
	public static void getUserInfo(Context context,IUiListener lis){
		if(null != context && null != lis){
			UserInfo info  = new UserInfo(context, tencent.getQQToken());
			info.getUserInfo(lis);
		}
	}
	
}
