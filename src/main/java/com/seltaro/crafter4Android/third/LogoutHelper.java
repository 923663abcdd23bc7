/*
 * Signs the user out of the third-party platform used for login, chosen by a numeric string code.
 * Code "2" logs out of the shared QQ client and wipes the saved QQ token. Codes "3" and "4" remove
 * the Douban and Tencent authorizations through the social service's deleteOauth. Codes "1" and
 * "5" do nothing further here, and any other value, including null, matches no branch.
 */
package com.seltaro.crafter4Android.third;

import android.content.Context;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.seltaro.crafter4Android.third.tencent.TencentSgkUtil;
import com.seltaro.crafter4Android.third.tencent.TencentTokenKeeper;
import com.seltaro.crafter4Android.utils.LogUtil;

public class LogoutHelper {
    protected static final String TAG = "LogoutHelper";
    private UMSocialService mController;
    
    /**
     * Calling equals on each literal lets a null type fall through every branch without throwing.
     */
    public static void logout(final Context context,String PLATFORM_TYPE){
        	if("2".equals(PLATFORM_TYPE)){
        		logoutQQ(context);
        	}else if("1".equals(PLATFORM_TYPE)){
        		// 无需注销
        	}else if("5".equals(PLATFORM_TYPE)){
        		logoutWeiXin();
        	}else if("3".equals(PLATFORM_TYPE)){
        		logoutDouban(context);
        	}else if("4".equals(PLATFORM_TYPE)){
        		logoutTQQ(context);
        	}
        
    }

	/**
	 * Ends the SDK session first, then clears the saved openid, token and expiry, so a later
	 * TencentSgkUtil.init finds nothing to restore.
	 */
	private static void logoutQQ(Context context) {
		TencentSgkUtil.getTencent(context).logout(context);
		TencentTokenKeeper.clear(context);
	}
	private static void logoutWeiXin() {
		
	}
	private static void logoutDouban(Context context) {
		SHARE_MEDIA platform = SHARE_MEDIA.DOUBAN;
		deleteOauth(platform,context);
	}
	private static void logoutTQQ(Context context) {
		SHARE_MEDIA platform = SHARE_MEDIA.TENCENT;
		deleteOauth(platform,context);
	}
	private static void deleteOauth(SHARE_MEDIA platform,final Context context) {
		 // A service handle is fetched by descriptor on each call. The outcome only reaches the
		 // listener below, where it is logged, so callers never learn whether removal succeeded.
		 UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
        mController.deleteOauth(context, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(int status, SocializeEntity entity) {
                LogUtil.e(TAG, "umeng_deleteOauth_code--" + status);
                if (null != entity) {
                	LogUtil.e(TAG, entity.toString());
                }
            }
        });
	}

    
    
}
