/*
 * Reports a failed request's details (parameters, URL, response, extra info) to the error-log
 * endpoint on the IntentService worker thread. A report is skipped when its response matches the
 * last one recorded for the same URL in errorMap, which lasts only as long as this service
 * instance. Each upload carries a fresh random key and a token made from that key with AESUtils4.
 * It is sent synchronously and retried until the server answers status 1 or the attempt budget is
 * used up.
 */
package com.seltaro.crafter4Android.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.AESUtils4;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.RandomUtil;

import java.util.HashMap;

import org.apache.http.Header;

public class LogUploadService extends IntentService {

	private Context context;
	private static final String TAG = "LogUploadService";
	/**
	 * The upload callbacks lower this value, and the loop in onHandleIntent ends when it reaches
	 * 0.
	 */
	private int uploadMaxNum;// 剩余上传次数，默认3次
	/**
	 * Maps each request URL to the last response data reported for it.
	 */
	private HashMap<String, String> errorMap;

	public LogUploadService() {
		super("LogUploadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Created once per instance, so duplicates are detected across all intents this instance
		// handles.
		errorMap = new HashMap<String, String>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		LogUtil.i(TAG, "LogUploadService>>>>onHandleIntent");

		// 请求参数
		String requestParam = intent.getStringExtra("requestParam");
		// 请求的Url地址
		String requestUrl = intent.getStringExtra("requestUrl");
		// 返回的json数据
		String responseData = intent.getStringExtra("responseData");
		// 其他异常的信息
		String others = intent.getStringExtra("others");
		// 最大上传次数
		uploadMaxNum = intent.getIntExtra("", 3);

		// 是否重复上传
		if (errorMap.containsKey(requestUrl)) {
			// For example, the same URL with an identical response returns without uploading,
			// while a different response replaces the entry and is uploaded. TextUtils.equals also
			// treats two nulls as equal.
			if (TextUtils.equals(errorMap.get(requestUrl), responseData)) {
				return;
			} else {
				errorMap.put(requestUrl, responseData);
			}
		} else {
			errorMap.put(requestUrl, responseData);
		}

		RequestParams params = new RequestParams();

		params.put("requestParam", requestParam);

		params.put("requestUrl", requestUrl);

		params.put("responseData", responseData);

		if (!TextUtils.isEmpty(others)) {
			params.put("others", others);
		}
		params.put("platform", "Android");
		params.put("version",
				PackageUtil.getVersionCode(context) + "_" + PackageUtil.getVersion(context));

		// A new key is drawn for every report. The token is the AES encryption of that key wrapped
		// on both sides by a fixed salt string.
		String theKey = RandomUtil.getRawSeed4();
		params.put("key", theKey);

		String passEncry = AESUtils4.encrypt("YOUR_LOG_AES_KEY", "YOUR_TOKEN_SALT" + theKey + "YOUR_TOKEN_SALT");

		params.put("token", passEncry);
		LogUtil.i(TAG, params.toString());

		// 同步请求，回调中更新剩余次数
		while (uploadMaxNum > 0) {
			LogUtil.i(TAG, "uploadMaxNum" + uploadMaxNum);
			upload(params);
		}

	}

	private void upload(RequestParams params) {

		// The synchronous client is used so that uploadMaxNum is updated before control returns to
		// the loop.
		AsyncHttpUtil.getSyncHttpClient(context).post(context,
				SgkRequestAPI.UPLOAD_ERROR_MESSAGE,
				params, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtil.i(TAG, "onFailure>>>>" + responseString);
						// Each transport failure uses up one attempt.
						uploadMaxNum = uploadMaxNum - 1;

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.i(TAG, "onSuccess>>>>" + responseString);
						BaseSerializableBean bean = JsonParseUtil.parseBean(
								responseString, BaseSerializableBean.class);

						// Status 1 ends the retries at once; any other status or an unparsable
						// reply uses up one attempt.
						if (bean != null && bean.getStatus() == 1) {
							uploadMaxNum = 0;
						} else {

							uploadMaxNum = uploadMaxNum - 1;
						}

					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "LogUploadService>>>>onDestroy");

	}

}
