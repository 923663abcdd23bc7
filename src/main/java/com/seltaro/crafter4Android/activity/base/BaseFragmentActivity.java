/*
 * FragmentActivity version of the same startup sequence: onCreate sets the layout, locks portrait,
 * runs onInitView, onInitData, onAdapterLayout and onSetLinstener, registers the app-exit
 * receiver, and only then calls onRegistReceiver. It adds getAsyncRequest for building
 * LoadDataRequest objects but has no message handler. finish opens ActivityMain when this is the
 * last activity on the application's stack, while the exit broadcast closes through realFinish
 * without doing so.
 */
package com.seltaro.crafter4Android.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.utils.LogUtil;

/**
 * 
 * BaseFragmentActivity
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	protected Context mContext;
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// TAG is declared below, but it is read only when a broadcast arrives, after
			// construction has set it.
			LogUtil.e(TAG, "receive cast finish self");
			realFinish();
		}

	};
	protected final String TAG = getClass().getCanonicalName();

	/**
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Unlike the other two bases, this one sets the layout before it requests the orientation.
		setContentView(getActivityLayout());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mContext = this;
		onInitView();
		onInitData();
		onAdapterLayout();
		onSetLinstener();
		// Here the exit receiver is registered before the subclass receivers, while onDestroy
		// unregisters the subclass receivers first.
		registerReceiver(mExitReceiver, new IntentFilter("com.seltaro.crafter4Android.action_exit_app"));
		onRegistReceiver();
	}

	/**
	 * Only builds the request from its arguments and returns it; the caller must start it.
	 */
	protected LoadDataRequest getAsyncRequest(Context context, String dataUrl, HttpType type, RequestParams params, LoadDataCallBack callBack) {
		LoadDataRequest request = new LoadDataRequest(context, dataUrl, type, params, callBack);
		return request;
	}

	/** 获取Layout布局 */
	protected abstract int getActivityLayout();

	/** 初始化布局文件 */
	protected abstract void onInitView();

	/** 初始化数据 */
	protected abstract void onInitData();

	/** 设置Adapter布局 */
	protected abstract void onAdapterLayout();

	/** 设置监听器 */
	protected abstract void onSetLinstener();

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计 页面名称为包名+类名
		MobclickAgent.onPageStart(this.getClass().getCanonicalName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计 页面名称为包名+类名
		MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		// Both branches finish; when at most one activity remains, the else branch also starts
		// ActivityMain.
		if (((CrafterApplication) getApplication()).getActivityStackSize() > 1) {
			super.finish();
		} else {
			super.finish();
			// 当堆栈为空时启动主页面
			Intent toMain = new Intent(this, ActivityMain.class);
			startActivity(toMain);
		}
	}

	protected void realFinish() {
		super.finish();
	}

	/**
	 * 当前页面是否关闭
	 */
	public void judgeFinish() { /* 供子类重写 */
	}

	@Override
	protected void onDestroy() {
		// Requests tied to mContext are cancelled before either receiver is removed.
		AsyncHttpUtil.cancelRequests(mContext);
		onUnRegistReceiver();
		if (mExitReceiver != null) {
			unregisterReceiver(mExitReceiver);
		}
		super.onDestroy();
	}

	/** 动态注册 广播接收器 */
	protected abstract void onRegistReceiver();

	/** 动态注销 广播接收器 */
	protected abstract void onUnRegistReceiver();

}
