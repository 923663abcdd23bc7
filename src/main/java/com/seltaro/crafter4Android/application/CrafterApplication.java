/*
 * Runs once per process before any activity starts. onCreate stores the application context in a
 * static field, sets up the HTTP client, data loading, image loading and crash reporting, then
 * registers lifecycle callbacks that count live activities. A database session and a cache manager
 * are built on first request and reused after that. The static context and session can be reached
 * from anywhere in the process once onCreate has run.
 */
package com.seltaro.crafter4Android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.seltaro.crafter4Android.BuildConfig;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.curriculum.db.DaoSession;
import com.seltaro.crafter4Android.manager.ManagerCache;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.tencent.bugly.Bugly;

/**
 * 应用入口: 初始化网络请求、数据加载、图片加载与 Bugly (崩溃上报和设置里的检查更新), 记录当前存活的页面数
 */
public class CrafterApplication extends Application {
	// 正式环境用线上域名 (见 SgkRequestAPI.getHost)
	public static boolean isRelease = !BuildConfig.DEBUG;
	/**
	 * Null until onCreate runs, and getContext returns that same value.
	 */
	public static Context mContext;
	// 当前私信聊天对象的uid, 不在私信页面时为null
	public static String cunrrentContactUserId;
	// 圈子列表中正在评论的位置
	public int fragmentPos = -1;

	private ManagerCache managerCache;
	/**
	 * Activities created minus activities destroyed; for example, three screens opened and one
	 * closed gives 2. Start and stop are ignored, so this counts live activities, not visible
	 * ones.
	 */
	private int activityStackSize;

	public static Context getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// These run in order before any activity is created, so activities can use the HTTP
		// client, data loading and image loading from their first line.
		AsyncHttpUtil.initAsync(this);
		LoadDataLogic.init(this);
		ImageLoadUtil.getImageLoader(this);
		Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
		// The counter is changed only from these callbacks, which run on the main thread.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activityStackSize++;
			}

			public void onActivityDestroyed(Activity activity) {
				activityStackSize--;
			}

			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	/**
	 * One session per process, built on the first call to getDaoSession.
	 */
	private static DaoSession daoSession;

	/** 本地库会话 (城市表等), 首次取时创建 */
	public static synchronized DaoSession getDaoSession(Context context) {
		// Synchronized on the class, so two threads asking at once get the same session; it is
		// built from the application context, so it never holds an activity.
		if (daoSession == null) {
			daoSession = new DaoSession(context.getApplicationContext());
		}
		return daoSession;
	}

	public int getActivityStackSize() {
		return activityStackSize;
	}

	public synchronized ManagerCache getManagerCache() {
		// Built on the first call and kept for the life of the application; the method is
		// synchronized on this instance, so concurrent first calls build only one.
		if (managerCache == null) {
			managerCache = new ManagerCache(this);
		}
		return managerCache;
	}
}
