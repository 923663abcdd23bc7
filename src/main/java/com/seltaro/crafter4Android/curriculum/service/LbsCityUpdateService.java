/*
 * On each start, fetches the city list from the server and, when status is 1, replaces the local
 * city table with the parsed array, then stops itself.
 */
package com.seltaro.crafter4Android.curriculum.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.db.City;
import com.seltaro.crafter4Android.curriculum.db.CityDBHelper;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;

import org.apache.http.Header;

/**
 * 城市库版本更新后启动: 取服务器的城市列表 (status 为 1 时 data 为城市数组), 替换本地城市库
 */
public class LbsCityUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AsyncHttpUtil.doGet(this, SgkRequestAPI.LBS_CITY_LIST, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject json = JSON.parseObject(responseString);
					// getIntValue gives 0 for a missing status, so the table is left as it is.
					if (json.getIntValue("status") == 1) {
						CityDBHelper.getInstance(LbsCityUpdateService.this)
								.replaceAll(json.getJSONArray("data").toJavaList(City.class));
					}
				} catch (Exception e) {
					// Parse or write errors are only logged; a failed write is rolled back inside
					// replaceAll, and the service still stops below.
					e.printStackTrace();
				}
				stopSelf();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				stopSelf();
			}
		});
		// The default Service return, START_STICKY, lets the system restart the service and fetch
		// again after a kill.
		return super.onStartCommand(intent, flags, startId);
	}
}
