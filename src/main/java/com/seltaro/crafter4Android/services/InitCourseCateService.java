/*
 * Fetches the course category list from the server and caches the raw JSON in the "cate"
 * SharedPreferences under key_cate_list. If the request fails, the reply cannot be parsed, or its
 * status is not 1, the bundled asset cate_list.json is cached instead. The service stops itself
 * from saveJson, after a list has been stored.
 */
package com.seltaro.crafter4Android.services;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * 启动后请求服务端获取分类数据，失败时使用本地资源
 */
public class InitCourseCateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getJson();
		return super.onStartCommand(intent, flags, startId);
	}

	private void getJson() {
		LogUtil.e(getClass().getCanonicalName(), "start load course cate info");
		AsyncHttpUtil.doGet(this, SgkRequestAPI.COURSE_LIST_BY_CATE,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.e(getClass().getCanonicalName(),
								" load course cate info done");
						BaseSerializableBean bean = JsonParseUtil.getBean(
								responseString, BaseSerializableBean.class);
						// An unparsable reply falls back to the bundled asset.
						if (bean == null) {
							getLocalJson();
							return;
						}
						// On status 1 the whole response string, wrapper included, is cached
						// as-is.
						switch (bean.getStatus()) {
						case 1:
							saveJson(responseString);
							break;

						default:
							getLocalJson();
							break;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						getLocalJson();
					}
				});
	}

	/**
	 * Reads the whole asset in 1 KB chunks and decodes it once at the end. A multi-byte UTF-8
	 * character split across two chunks is therefore still decoded correctly.
	 */
	private void getLocalJson() {
		AssetManager am = getAssets();
		if (null == am) {
			return;
		}
		InputStream inputStream = null;
		ByteArrayOutputStream baos = null;
		try {
			inputStream = am.open("cate_list.json");
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// The asset is treated as UTF-8.
			String jsonString = new String(baos.toByteArray(), "utf-8");
			saveJson(jsonString);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whether reading succeeded or threw.
			try {
				if (null != inputStream) {
					inputStream.close();
				}
				if (null != baos) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * apply writes in the background, so stopSelf does not wait for the write to reach disk.
	 */
	private void saveJson(String json) {
		SharedPreferencesUtil.getSharedPreferences(this, "cate").edit()
				.putString("key_cate_list", json).apply();
		this.stopSelf();
	}
}
