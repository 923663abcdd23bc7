/*
 * Runs the app's startup tasks in parallel and stops the service once all of them have reported
 * completion. The tasks are refreshing the logged-in user's profile, correcting the local course
 * database, checking the course resource MD5 and reloading resources when it changed, and
 * uploading device statistics. mOpenCounter holds the number of pending tasks. onStartCommand
 * raises it once per task before any task starts, each task calls onTaskComplete once when it
 * ends, and the service stops at zero. The MD5 check and the resource reload are chained, and the
 * new MD5 is written to preferences only after a successful reload.
 */
package com.seltaro.crafter4Android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.bean.receive.BeanSimpleInfo;
import com.seltaro.crafter4Android.bean.receive.UserInfoBean;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.make.bean.CourseMakeResourse;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.method.ResourseLoadHelper;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

/**
 * app启动时初始化必要信息
 */
public class CrafterInitService extends Service {
	/**
	 * Set in onCreate, so it is available before onStartCommand launches any task.
	 */
	private Context mContext;
	// 记录最新的资源文件的md5值,如果资源文件更新成功则保存到本地
	private String newResourseMd5;
	protected static final String TAG = "CrafterInitService";

	// 用于控制Service服务在所有任务执行完毕后停止
	private AtomicInteger mOpenCounter = new AtomicInteger();

	@Override
	public void onCreate() {
		mContext = this;
		super.onCreate();
		LogUtil.e("CrafterInitService onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// These three increments cover resetLocalCourseData, the JudgeCourseResourse chain and
		// initDeviceInfo. All counts are added before any task runs, so the synchronous
		// resetLocalCourseData cannot bring the counter to zero early.
		mOpenCounter.incrementAndGet();
		mOpenCounter.incrementAndGet();
		mOpenCounter.incrementAndGet();
		// 如果用户已经登录，获取最新的用户个人资料
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			// A fourth count is added only for the user refresh. Logged in, the counter starts at
			// 4; otherwise it starts at 3.
			mOpenCounter.incrementAndGet();
			initUserLatestInfo(SgkRequestAPI.USERINFO_UPDATE);
		}

		// 检查本地数据的数据客创的数据库是否有误，将本地数据完善
		resetLocalCourseData();

		// The check and the optional reload share one count: JudgeCourseResourse completes it
		// directly when nothing changed, or leaves that to initCourseResourse.
		JudgeCourseResourse(SgkRequestAPI.COURSEMAKE_RESOURSE_MD5);

		// 统计手机的信息
		initDeviceInfo(SgkRequestAPI.APP_DEVICEINFO);
		return super.onStartCommand(intent, flags, startId);
	}

	private void initDeviceInfo(String url) {
		RequestParams rp = new RequestParams();
		// If reading any value throws, the trace is printed and the request is still sent with the
		// parameters already added.
		try {
			rp.put("token", DeviceUtil.getDeviceIMEI(mContext));// 手机标识码
			rp.put("device_name", DeviceUtil.getDeviceModel());// 手机制造商+型号
			rp.put("platform", "Android");
			rp.put("channel", PackageUtil.getChannel(getApplicationContext()));// 渠道名称
			// Sent as height*width, for example "1920*1080".
			rp.put("resolution", DeviceUtil.getScrrenHeight(mContext) + "*" + DeviceUtil.getScrrenWidth(mContext));
			rp.put("sys_version", DeviceUtil.getDeviceOSVersionCode() + "_" + DeviceUtil.getDeviceOSVersionName());
			rp.put("app_version", PackageUtil.getVersionCode(mContext) + "_" + PackageUtil.getVersion(mContext));
			// add_time is sent as epoch milliseconds.
			rp.put("add_time", System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpUtil.doPost(mContext, url, rp, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.e("CrafterInitService", "手机信息统计上传开始");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}

			// onFinish follows both success and failure, so this task always releases its count.
			@Override
			public void onFinish() {
				LogUtil.e("CrafterInitService", "手机信息统计上传结束");
				onTaskComplete();
			}
		});
	}

	/**
	 * [资源初始化]
	 */
	private void initCourseResourse(String url) {
		ResourseLoadHelper.onCourseResourseLoad(mContext, url, true, false,
				new ResourseLoadHelper.onResourseLoadListener() {

			@Override
			public void onResourseLoadStart() {
				LogUtil.e(TAG, "资源初始化开始");
			}

			@Override
			public void onResourseLoadFinish(CourseMakeResourse resourse) {
				// The MD5 is stored only when the load reports status 1 and an MD5 was received.
				// Otherwise the old value stays, the next start sees a mismatch, and it reloads
				// again.
				if (resourse != null && 1 == resourse.getStatus()) {
					SharedPreferences sp = mContext.getSharedPreferences(ResourseExtra.resourse_extra,
							Context.MODE_PRIVATE);
					if (sp != null) {
						if (!TextUtils.isEmpty(newResourseMd5)) {
							LogUtil.e(TAG, "保存最新资源md5值＝＝" + newResourseMd5);
							sp.edit().putString(ResourseExtra.resourse_md5, newResourseMd5).commit();
						}
					}
				}
				LogUtil.e(TAG, "资源初始化结束");
				// Called whatever the load result was, which completes the count shared with
				// JudgeCourseResourse.
				onTaskComplete();
			}

		});

	}

	/**
	 * [判断分类资源是否需要重新加载]
	 */
	private void JudgeCourseResourse(String url) {
		AsyncHttpUtil.doGet(this, url, new TextHttpResponseHandler() {
			// Starts as true, so a failed request, a non-1 status, an empty MD5 or a first launch
			// all lead to a reload. Only a match with the stored value turns it off.
			boolean continueUpdate = true;

			@Override
			public void onStart() {
				LogUtil.e(TAG, "分类信息MD5摘要获取");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				BeanSimpleInfo beanSimpleInfo = JsonParseUtil.getBean(json, BeanSimpleInfo.class);
				if (beanSimpleInfo != null && 1 == beanSimpleInfo.getStatus()) {
					String dataMd5 = beanSimpleInfo.getData();
					if (!TextUtils.isEmpty(dataMd5)) {
						newResourseMd5 = dataMd5;
						// 比较md5值
						LogUtil.e(TAG, "最新资源md5值＝＝" + newResourseMd5);
						SharedPreferences sp = mContext.getSharedPreferences(ResourseExtra.resourse_extra,
								Context.MODE_PRIVATE);
						if (sp != null) {
							String oldResourseMd5 = sp.getString(ResourseExtra.resourse_md5, null);
							LogUtil.e(TAG, "最近一次更新资源md5值＝＝" + oldResourseMd5);
							// Called on the non-empty new value, so a missing stored value (null)
							// counts as a mismatch rather than throwing.
							if (newResourseMd5.equals(oldResourseMd5)) {
								// 两次的md5相同，不需要更新
								continueUpdate = false;
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}

			@Override
			public void onFinish() {
				LogUtil.e(TAG, "分类信息MD5摘要获取结束");
				// The decision is made in onFinish so that it is reached after both success and
				// failure.
				if (continueUpdate) {
					LogUtil.e(TAG, "分类信息MD5摘要获取结束－－分类需要更新");
					initCourseResourse(SgkRequestAPI.COURSEMAKE_RESOURSE);
				} else {
					LogUtil.e(TAG, "分类信息MD5摘要获取结束－－分类不需要更新");
					onTaskComplete();
				}
			}
		});
	}

	/**
	 * [用户基本资料更新]
	 */
	private void initUserLatestInfo(String url) {
		AsyncHttpUtil.doGet(this, url, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				LogUtil.e("CrafterInitService", "用户最新信息更新开始");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				// 保存用户的一些信息到sharePreferrence
				UserInfoBean userInfoBean = JsonParseUtil.getBean(json, UserInfoBean.class);
				// Only status 1 with a non-empty uid is persisted; any other reply leaves the
				// stored user info unchanged.
				if (userInfoBean != null && 1 == userInfoBean.getStatus()) {
					UserInfoBeanData data = userInfoBean.getData();
					if (data != null && !TextUtils.isEmpty(data.getUid())) {
						// 保存用户信息
						SgkUserInfoUtil.saveUserInfo(mContext, data, true);
						// 保存圈子模块信息
						SgkUserInfoUtil.saveCircleCate(mContext, data);
						// 保存用户签到信息
						SgkUserInfoUtil.saveUserSginInInfo(mContext, data.getSign_info());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}

			@Override
			public void onFinish() {
				LogUtil.e("CrafterInitService", "用户最新信息获取结束");
				onTaskComplete();
			}
		});
	}

	/**
	 * Runs synchronously on the calling thread and completes its count at once, while the network
	 * tasks are still pending.
	 */
	private void resetLocalCourseData() {
		LogUtil.e("CrafterInitService", "创建教程数据库检查矫正开始");
		CourseDao courseDao = CourseDao.getInstance(getApplicationContext());
		courseDao.initCourseMakeDBstatus();
		LogUtil.e("CrafterInitService", "创建教程数据库检查矫正结束");
		onTaskComplete();
	}

	/**
	 * Names of the preferences file and the key that hold the last successfully loaded resource
	 * MD5.
	 */
	private interface ResourseExtra {
		public static final String resourse_md5 = "resourse_md5";
		public static final String resourse_extra = "resourse_extra";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Decrements one pending task; the service stops only when the counter reaches exactly zero.
	 */
	private void onTaskComplete() {
		LogUtil.e("CrafterInitService", "CrafterInitService--task--> -1");
		if (mOpenCounter.decrementAndGet() == 0) {
			this.stopSelf();
			LogUtil.e("CrafterInitService", "开机服务CrafterInitService结束");
		}

	}

	@Override
	public void onDestroy() {
		LogUtil.e("CrafterInitService onDestroy");
		super.onDestroy();
	}

}
