/*
 * Logs the user out on the server and locally. The server request is asynchronous and its reply is
 * only logged, so local cleanup runs right away without waiting for it. The cleanup runs a
 * third-party logout by login type, clears stored user info and cookies, sends a logout broadcast,
 * then logs out of IM.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.third.LogoutHelper;

import org.apache.http.Header;

public class LoginUtils {
	
	public static void LoginOut(Context mContext){
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.LOGOUT, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			    LogUtil.e("LoginUtils",responseString);
			    
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				 LogUtil.e("LoginUtils",responseString);
			}
		});
		
		// User info is read here, before userLogout, because its opentype selects which
		// third-party logout to run; with no stored info, that step is skipped.
		UserInfoBeanData userInfoBeanData =  SgkUserInfoUtil.getUserInfo(mContext);
	    if(userInfoBeanData!= null){
	    	String opentype = userInfoBeanData.getOpentype();
	    	LogoutHelper.logout(mContext, opentype);
	    }
	  
	    SgkUserInfoUtil.userLogout(mContext);
	    AsyncHttpUtil.clearCookie();
	    ManagerBroadCast.sendLogout(mContext);
        //注销IM用户
        IMLoginHelper.getInstance().im_loginOut();
	}

}
