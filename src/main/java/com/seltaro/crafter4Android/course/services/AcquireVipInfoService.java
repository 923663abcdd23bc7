/*
 * Fetches user VIP info from the server when started and stores the returned data locally. Callers
 * use the static starter, which tags the intent with the private action. onHandleIntent acts only
 * on that action, issues a GET to the VIP info endpoint, and saves the parsed data on success.
 */
package com.seltaro.crafter4Android.course.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.homepage.bean.vip.UserVipInfo;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import org.apache.http.Header;

/**
 * 获取用户VIP信息服务
 */
public class AcquireVipInfoService extends IntentService {
	/**
	 * onHandleIntent compares against this string, so intents without it do nothing.
	 */
	private static final String ACTION_ACQUIREVIPINFO = "com.seltaro.crafter4Android.course.services.action.AcquireVipInfoService";

	public AcquireVipInfoService() {
		super("AcquireVipInfoService");
	}

	private Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any intent is handled; the request and the save both use this application
		// context.
		mContext = getApplicationContext();
	}

	public static void startActionAcquireVipInfo(Context context) {
		Intent intent = new Intent(context, AcquireVipInfoService.class);
		intent.setAction(ACTION_ACQUIREVIPINFO);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent or any other action is dropped with no request made.
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_ACQUIREVIPINFO.equals(action)) {
				handleActionAcquireVipInfo();
			}
		}
	}

	/**
	 * 去后台获取用户VIP信息
	 */
	private void handleActionAcquireVipInfo() {
		AsyncHttpUtil.getSyncHttpClient(mContext).get(mContext, SgkRequestAPI.VIP_INFO, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Data is saved only if the body is non-empty, parses, has status 1 and non-null
				// data; any other case writes nothing.
				if (!TextUtils.isEmpty(responseString)) {
					UserVipInfo bean = JsonParseUtil.parseBean(responseString, UserVipInfo.class);
					if (bean != null) {
						if (bean.getStatus() == 1 && bean.getData() != null) {
							SgkUserInfoUtil.saveUserVipInfo(mContext, bean.getData());
						}
					}
				}

			}
		});
	}

}
