/*
 * Runs the same startup sequence as BaseActivity but has no data-loading handler or its callbacks.
 * onCreate locks portrait, sets the layout, runs onInitView, onInitData, onAdapterLayout,
 * onSetLinstener and onRegistReceiver in that order, then listens for the app-exit broadcast.
 * Resume and pause report analytics page events. Destroy cancels this context's HTTP requests and
 * unregisters both receivers, and finish opens ActivityMain when this is the last activity on the
 * application's stack.
 */
package com.seltaro.crafter4Android.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;

/**
 * 
 * BaseAppCompatActivity
 * 
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener {
	protected final String TAG = getClass().getCanonicalName();
	/** 上下文 */
	protected Context mContext;
	/** 广播接收器 完全关闭应用 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips the overridden finish, so an app-wide exit does not open ActivityMain.
			realFinish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(getActivityLayout());

		// Assigned before the hooks so they can use it.
		mContext = this;

		onInitView();
		onInitData();
		onAdapterLayout();
		onSetLinstener();
		onRegistReceiver();

		registerReceiver(mExitReceiver, new IntentFilter("com.seltaro.crafter4Android.action_exit_app"));
	}

	/** 获取Layout布局文件 */
	protected abstract int getActivityLayout();

	/** 初始化布局文件 */
	protected abstract void onInitView();

	/** 初始化数据 */
	protected abstract void onInitData();

	/** 设置Adapter */
	protected abstract void onAdapterLayout();

	/** 设置监听器 */
	protected abstract void onSetLinstener();

	/** 动态注册 广播接收器 */
	protected abstract void onRegistReceiver();

	/** 动态注销 广播接收器 */
	protected abstract void onUnRegistReceiver();

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟Activity统计 设置的页面名称为包名+类名
		MobclickAgent.onPageStart(this.getClass().getCanonicalName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟Activity统计 设置的页面名称为包名+类名
		MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
		MobclickAgent.onPause(this);
	}

	protected void realFinish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels the HTTP requests tied to mContext before either receiver is unregistered.
		AsyncHttpUtil.cancelRequests(mContext);
		onUnRegistReceiver();

		if (mExitReceiver != null) {
			unregisterReceiver(mExitReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// With at most one activity on the stack, ActivityMain is started after finishing, so
		// closing the last screen returns to the main one.
		if (((CrafterApplication) getApplication()).getActivityStackSize() > 1) {
			super.finish();
		} else {
			super.finish();
			// 当堆栈为空时启动主页面
			Intent toMain = new Intent(this, ActivityMain.class);
			startActivity(toMain);
		}
	}
}
