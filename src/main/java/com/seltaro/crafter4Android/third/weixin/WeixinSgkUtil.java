/*
 * Creates the WeChat API handle for a context and registers this app's id with it, returning the
 * handle only when registration succeeds.
 */
package com.seltaro.crafter4Android.third.weixin;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinSgkUtil {
	
	/**
	 * 微信 状态值，作为获取微信 token 的 state 值，逻辑要处理好才保证通过微信获取的 token 和 userinfo 的匹配性
	 */
	public static String wxtoken_bill_state = "";
	
	public static IWXAPI regToWeixin(Context mContext){
		// The third argument asks the SDK to check the app signature.
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, WeixinConstants.APP_ID, true);
		boolean result=api.registerApp(WeixinConstants.APP_ID);
		if(result){
			return api;
		}else{
			// Callers must handle null, which means registerApp reported failure.
			return null;
		}
	}
	
	
}
