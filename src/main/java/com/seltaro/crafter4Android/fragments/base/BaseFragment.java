/*
 * Base fragment that inflates a layout chosen by the subclass, runs fixed setup hooks in order,
 * and routes data-loading results through a Handler to callbacks the subclass can override.
 * onCreateView stores the activity as context and the inflated root as contentView, which
 * findViewById, getView, onSaveJson and getUriForDownloadedFile depend on. Messages posted to
 * handler are sent to the cache, server, load-more, start, finish and error hooks by their what
 * code, or to onReceiveHandlerMsg for any other code, but only while the fragment is added.
 * onDestroyView drops pending messages and unregisters receivers, and onResume and onPause report
 * page start and end to the analytics agent.
 */
package com.seltaro.crafter4Android.fragments.base;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.utils.LogUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Built from the runtime subclass, so each subclass gets its own tag. For an anonymous or
	 * local subclass, getCanonicalName returns null.
	 */
	protected final String TAG = getClass().getCanonicalName();
	/**
	 * Set only in onCreateView to the hosting activity, so it is null until the first view is
	 * created.
	 */
	protected Context context;
	protected View contentView;
	
	/**
	 * 获取布局文件ID
	 * @return int:布局文件ID
	 */
	protected abstract int getFragmentLayout();
	/**
	 * 初始化控件
	 */
	protected abstract void onInitView();
	/**
	 * 初始化数据
	 */
	protected abstract void onInitData();
	/**
	 * 适配布局文件
	 */
	protected abstract void onAdapterLayout();
	/**
	 * 设置事件监听
	 */
	protected abstract void onSetListener();
	/**
	 * 收到Handler消息
	 */
	protected void onReceiveHandlerMsg(Message msg) {};
	/**
	 * 注册广播接收器
	 */
	protected void onRegistReceiver() {};
	/**
	 *	刷新数据 
	 */
	protected void onRefreshData() {};
	/**
	 * 加载数据
	 */
	protected void onLoadData() {};
	/**
	 * 加载更多数据
	 */
	protected void onLoadMoreData() {};
	
	/**
	 * 取消注册广播接收器
	 */
	protected void onUnRegistReceiver() {};
	
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages can still arrive after the fragment is detached, and this check keeps every
			// hook from running without an activity.
			if(isAdded()){
				switch (msg.what) {
				case Parameters.LoadData.MSG_DATA_FROM_CACHE:
					onParseJsonDataFromCache((Bean)msg.obj);
					break;
				case Parameters.LoadData.MSG_DATA_FROM_SERVER:
				// A timed-out cache hit is handled like fresh server data, so both codes go to
				// onParseJsonDataFromServer.
				case Parameters.LoadData.MSG_DATA_FROM_CACHE_TIME_OUT:
					onParseJsonDataFromServer((Bean)msg.obj);
					break;
				case Parameters.LoadData.MSG_DATA_FROM_SERVER_LOAD_MORE:
					onParseMoreDateFromServer((Bean)msg.obj);
					break;
				case Parameters.LoadData.MSG_DATA_FINISH:
					onNetTaskFinish();
					break;
				case Parameters.LoadData.MSG_DATA_START:
					onNetTaskStart();
					break;
				case Parameters.LoadData.MSG_DATA_ERROR:
					onParseJsonError();
					break;
				// Codes not handled above go to the subclass hook, which lets subclasses post
				// their own message types on this handler.
				default:
					onReceiveHandlerMsg(msg);
					break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		contentView = inflater.inflate(getFragmentLayout(), null);
		// The order matters: views are found before data fills them, and receivers are registered
		// last. onDestroyView undoes the receivers.
		if(isAdded()){
			onInitView();
			onInitData();
			onAdapterLayout();
			onSetListener();
			onRegistReceiver();
		}
		return contentView;
	}
	
	
	

	/**
	 * 从本Fragment的布局文件中查找控件
	 * @param id Id
	 * @return 找到的控件，布局未加载时为null
	 */
	protected View findViewById(int id) {
		View view = null;
		// Returns null rather than throwing when called before onCreateView or after the layout
		// failed to inflate.
		if(contentView != null){
			view = contentView.findViewById(id);
		}
		return view;
	}
	
	/**
	 * 从本Fragment的布局文件中查找控件
	 * @param clazz 控件类型
	 * @param id Id
	 * @return 找到的控件，布局未加载时为null
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getView(Class<T> clazz, int id) {
		View view = null;
		if(contentView != null){
			view = contentView.findViewById(id);
		}
		// The cast is unchecked: clazz only drives type inference, so a mismatched type fails with
		// ClassCastException where the caller assigns the result.
		return (T) view;
	}
	
	/**
	 * 构建LoadDataRequest 异步请求
	 * @param dataUrl 请求url
	 * @param type 请求类型
	 * @param params 请求参数
	 * @param callBack 结果回调
	 * @return
	 */
	protected LoadDataRequest getAsyncRequest(Context context,String dataUrl,HttpType type,RequestParams params,LoadDataCallBack callBack){
		// Builds a new request on every call and keeps no reference to it, so starting and
		// cancelling it is up to the caller.
		LoadDataRequest request = new LoadDataRequest(context, dataUrl, type, params, callBack);
		return request;
	}
	
	/**
	 * 解析从Http获取的数据
	 * @param result 返回数据
	 */
	protected void onParseJsonDataFromServer(Bean result) {}
	
	/***
	 * 解析从缓存中获取的数据
	 * @param result 
	 */
	protected void onParseJsonDataFromCache(Bean result) {}
	
	/***
	 * 解析从Http获取的更多数据
	 * @param result 
	 */
	protected void onParseMoreDateFromServer(Bean result){}
	
	/**
	 * 解析发生错误
	 */
	protected void onParseJsonError() {}

	/**
	 * 网络任务结束(开始加载，刷新等任务)
	 */
	protected void onNetTaskFinish() {}

	/**
	 * 网络任务开始(开始加载，刷新等任务)
	 */
	protected void onNetTaskStart() {}
	
	/**
	 * 保存数据到数据库中
	 * @param result 要保存的数据
	 */
	protected void onSaveJson(Bean result) {
		 // Depends on context, so this must not be called before onCreateView.
		 CrafterApplication app = (CrafterApplication)context.getApplicationContext();
		 app.getManagerCache().onUpdate(result);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getCanonicalName());
		LogUtil.i("UM", "onPause"+getClass().getCanonicalName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getCanonicalName());
		LogUtil.i("UM", "onResume"+getClass().getCanonicalName());
	}

	@Override
	public void onDestroyView() {
		try {
			if (handler != null) {
				// A null token removes every queued callback and message on this handler, so no
				// late result reaches the destroyed view.
				handler.removeCallbacksAndMessages(null);
			}
			onUnRegistReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}
	
	/**
	 * 通过download manger downloadID 获取本地已下载文件地址
	 * @param downloadId
	 * @return
	 */
	public String getUriForDownloadedFile(long downloadId) {
        // Stays null for an unknown id, an empty cursor or any status other than successful, such
        // as pending, running or failed.
        String selectionUri = null;
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        try {
            cursor = dm.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        columnIndex = cursor
                                .getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
                        selectionUri = cursor
                                .getString(columnIndex);
                    }
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even when a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return selectionUri;
    }
}
