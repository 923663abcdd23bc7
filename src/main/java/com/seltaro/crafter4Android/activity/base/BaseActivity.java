/*
 * Base activity that fixes the startup order: onCreate locks portrait, sets the subclass layout,
 * calls the subclass hooks in a set sequence, then registers a receiver that closes the activity
 * on the app-exit action. Its handler turns data-loading messages into callbacks such as
 * onNetTaskStart, onParseJsonDataFromServer and onNetTaskFinish, which subclasses override, and
 * sends unknown codes to onReceiveHandlerMsg. It reports analytics page start and end on resume
 * and pause. On destroy it cancels HTTP requests tied to this context and drops pending handler
 * messages.
 */
package com.seltaro.crafter4Android.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.utils.ToastUtil;

/**
 * 
 * BaseActivity
 * 
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
	protected final String TAG = getClass().getCanonicalName();
	/** 上下文 */
	protected Context mContext;
	/** 广播接收器 完全关闭应用 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			realFinish();
		}
	};
	/** handler */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after finish() are dropped, so no callback updates a closing
			// screen.
			if (isFinishing()) {
				return;
			}
			// MSG_DATA_FROM_SERVER and MSG_DATA_FROM_CACHE_TIME_OUT both go to
			// onParseJsonDataFromServer. Any code not listed goes to onReceiveHandlerMsg.
			switch (msg.what) {
			case Parameters.LoadData.MSG_DATA_ERROR:
				onParseJsonError();
				break;
			case Parameters.LoadData.MSG_DATA_START:
				onNetTaskStart();
				break;
			case Parameters.LoadData.MSG_DATA_FINISH:
				onNetTaskFinish();
				break;
			case Parameters.LoadData.MSG_DATA_FROM_SERVER:
				onParseJsonDataFromServer((Bean) msg.obj);
				break;
			case Parameters.LoadData.MSG_DATA_FROM_CACHE:
				onParseJsonDataFromCache((Bean) msg.obj);
				break;
			case Parameters.LoadData.MSG_DATA_FROM_SERVER_LOAD_MORE:
				onParseMoreDataFromServer((Bean) msg.obj);
				break;
			case Parameters.LoadData.MSG_DATA_FROM_CACHE_TIME_OUT:
				onParseJsonDataFromServer((Bean) msg.obj);
				break;

			default:
				onReceiveHandlerMsg(msg);
				break;
			}
		};
	};

	/**
	 * Receives each message code the switch does not handle; it does nothing unless overridden.
	 */
	protected void onReceiveHandlerMsg(Message msg) {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(getActivityLayout());

		// Set before the hooks because subclasses use mContext in them, for example for toasts and
		// requests.
		mContext = this;
		// Order matters: the views exist before onInitData fills them, and listeners are set after
		// the data and adapter are ready.
		onInitView();
		onInitData();
		onAdapterLayout();
		onSetLinstener();
		onRegistReceiver();

		// Registered after onRegistReceiver; onDestroy unregisters it.
		registerReceiver(mExitReceiver, new IntentFilter("com.seltaro.crafter4Android.action_exit_app"));
	}

	public LoadDataRequest getAsyncRequest(Context context, String dataUrl, HttpType type, RequestParams params, LoadDataCallBack callBack) {

		LoadDataRequest request = new LoadDataRequest(context, dataUrl, type, params, callBack);
		return request;
	}

	/** 获取Layout布局文件 */
	protected abstract int getActivityLayout();

	/** 初始化布局文件 */
	protected abstract void onInitView();

	/** 初始化数据 */
	protected abstract void onInitData();

	/** 刷新数据 */
	protected void onRefreshData() {

	}

	/** 加载数据 */
	protected void onLoadData() {

	}

	/** 加载更多数据 */
	protected void onLoadMoreData() {

	}

	/** 设置Adapter */
	protected abstract void onAdapterLayout();

	/** 设置监听器 */
	protected abstract void onSetLinstener();
	/** 动态注册 广播接收器 */
	protected abstract void onRegistReceiver();

	/** 动态注销 广播接收器 */
	protected abstract void onUnRegistReceiver();

	/** 解析服务器上的json数据 */
	protected void onParseJsonDataFromServer(Bean result) {
		// Subclasses that call super get this parse-failure toast when the result is null.
		if (result == null) {
			ToastUtil.showDataParseFailed(this);
		}
	}

	/**
	 * 解析缓存json数据
	 * 
	 * @param result
	 */
	protected void onParseJsonDataFromCache(Bean result) {
		if (result == null) {
			ToastUtil.showDataParseFailed(this);
		}
	}

	/**
	 * 解析更多数据
	 * 
	 * @param result
	 */
	protected void onParseMoreDataFromServer(Bean result) {
		if (result == null) {
			ToastUtil.showDataParseFailed(this);
		}
	}

	/** 解析JSON数据出错回调方法 */
	protected void onParseJsonError() {

	}

	/** 网络请求完成回调方法 */
	protected void onNetTaskFinish() {

	}

	/** 网络请求开始执行回调方法 */
	protected void onNetTaskStart() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟Activity统计 设置的页面名称为包名+类名
		MobclickAgent.onPageStart(getClass().getCanonicalName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟Activity统计 设置的页面名称为包名+类名
		MobclickAgent.onPageEnd(getClass().getCanonicalName());
		MobclickAgent.onPause(this);
	}

	protected void realFinish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels HTTP requests started with this context before the handler that would receive
		// their results is cleared.
		AsyncHttpUtil.cancelRequests(mContext);
		onUnRegistReceiver();

		if (mExitReceiver != null) {
			unregisterReceiver(mExitReceiver);
		}

		if (handler != null) {
			// Passing null removes every pending message and callback, so no load result is
			// delivered to the callbacks after destroy.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Both branches finish; when the application's activity stack holds at most one activity,
		// ActivityMain is also started, so closing the last screen opens the main one.
		if (((CrafterApplication) getApplication()).getActivityStackSize() > 1) {
			super.finish();
		} else {
			super.finish();
			// 当堆栈为空时启动主页面
			Intent toMain = new Intent(this, ActivityMain.class);
			startActivity(toMain);
		}
	}

	/**
	 * 当前页面是否关闭
	 */
	public void judgeFinish() {

	}

	/**
	 * Hands the bean to the application's cache manager through onUpdate.
	 */
	protected void onSaveJson(Bean bean) {
		((CrafterApplication) getApplicationContext()).getManagerCache().onUpdate(bean);
	}
}
