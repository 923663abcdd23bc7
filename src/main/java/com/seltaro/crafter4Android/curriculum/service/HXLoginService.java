/*
 * On each start, logs into the IM service with the stored open id and password, records the course
 * group id from the start intent once login succeeds, and stops itself on success or error.
 */
package com.seltaro.crafter4Android.curriculum.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.curriculum.hx.SGKHXSDKHelper;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

/**
 * 报名成功后在后台登录课堂群聊 (IM), 登录成功后记下课程的群 id
 */
public class HXLoginService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null on a system restart; the group id is then null too.
		final String groupId = intent == null ? null : intent.getStringExtra("curriculum_groupid");
		IMLoginHelper.getInstance().im_login(SgkUserInfoUtil.getOpenId(CrafterApplication.mContext),
				SgkUserInfoUtil.getOpenPassword(CrafterApplication.mContext), new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						// Recorded only on success; on error the previous group id is kept.
						SGKHXSDKHelper.getInstance().setLoginGroupId(groupId);
						stopSelf();
					}

					@Override
					public void onError(int code, String info) {
						stopSelf();
					}

					@Override
					public void onProgress(int progress) {
					}
				});
		// Not recreated after the process is killed; a lost login waits for the next start.
		return START_NOT_STICKY;
	}
}
