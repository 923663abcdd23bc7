/*
 * Asks the server for version data on each start and decides from the reply whether the local city
 * database must be rebuilt by starting LbsCityUpdateService. Status 1 and status -120301 both
 * compare the server's city version with the one kept in SharedPreferences; -120301 also clears
 * the stored user info. Any other status rebuilds only when the local City table is empty. The
 * service stops itself in onFinish, which follows both success and failure.
 */
package com.seltaro.crafter4Android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.bean.BeanAppVersion;
import com.seltaro.crafter4Android.curriculum.db.City;
import com.seltaro.crafter4Android.curriculum.db.DaoSession;
import com.seltaro.crafter4Android.curriculum.service.LbsCityUpdateService;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 判断Cookie是否有效的Service
 */
public class CheckCookieValiedService extends Service {

	/**
	 * Binding is not supported, so the service is only used through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The post carries no parameters; all follow-up work happens in the handler callbacks
		// below.
		AsyncHttpUtil.doPost(this, SgkRequestAPI.CHECK_VERSION,
				null, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.e("CheckCookieValiedService", responseString);
						BeanAppVersion bean = JsonParseUtil.getBean(
								responseString, BeanAppVersion.class);
						if (bean != null) {

							// Status 1 is a normal reply whose data holds the latest city database
							// version.
							if (bean.getStatus() == 1) {
								if (bean.getData() != null) {
									int newDBVersion = bean.getData().getCity();
									int oldDBVersion = SharedPreferencesUtil
											.getCityVersion(getApplicationContext());
									// 判断数据库
									if (newDBVersion > oldDBVersion) {
										SharedPreferencesUtil.saveCityVersion(
												getApplicationContext(),
												newDBVersion);
										Intent intent = new Intent(
												getApplicationContext(),
												LbsCityUpdateService.class);
										startService(intent);
									}
								}
							} else if (bean.getStatus() == -120301) {
								if (bean.getData() != null) {
									int newDBVersion = bean.getData().getCity();
									int oldDBVersion = SharedPreferencesUtil
											.getCityVersion(getApplicationContext());
									// 判断数据库
									if (newDBVersion > oldDBVersion) {
										SharedPreferencesUtil.saveCityVersion(
												getApplicationContext(),
												newDBVersion);
										Intent intent = new Intent(
												getApplicationContext(),
												LbsCityUpdateService.class);
										startService(intent);
									}
									LogUtil.e("CheckCookieValiedService",
											"cookie time out");
									SgkUserInfoUtil
											.clear(CheckCookieValiedService.this);
								}
							} else {
								DaoSession daoSession = CrafterApplication
										.getDaoSession(getApplicationContext());
								List<City> citys = daoSession.getCityDao()
										.loadAll();
								if (citys == null || citys.size() <= 0) {
									Intent intent = new Intent(
											getApplicationContext(),
											LbsCityUpdateService.class);
									startService(intent);
								}
							
							}

						}
					}

					// A failed request does nothing here, and onFinish still stops the service.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after either callback, so each start ends with the service
						// stopping itself.
						CheckCookieValiedService.this.stopSelf();
					}
				});

		return super.onStartCommand(intent, flags, startId);
	}
}
