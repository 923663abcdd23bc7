/*
 * Lets the user pick which category circles a post goes to, showing the categories in a
 * four-column grid and returning the picks to the caller. Categories come first from the local
 * database on a worker thread. The handler either shows them or, when the database has none,
 * starts a network GET whose response replaces the list and is handed to a service for saving.
 * Both paths pass the shared mDataList through FormatList, which drops category ids according to
 * the user's manager flag, before the adapter is refreshed. The done button checks the adapter's
 * selection count against the one-circle or two-circle limit and returns the selection as the
 * result.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.sgq.adapter.AdapterSgqSelectPublish;
import com.seltaro.crafter4Android.sgq.bean.SgqCateBean;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.db.SqgDBOperations;
import com.seltaro.crafter4Android.sgq.services.SgqCateSynSaveService;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 发布内容的手工圈选择
 */
public class ActivitySgqSelectPublishSgq extends BaseActivity {

	private RecyclerView rv_sgq = null;
	private TextView text_layout_common_top_cancel, text_layout_common_top_done, text_layout_common_top_title;
	private AdapterSgqSelectPublish mAdapter = null;

	/**
	 * Shared by reference with the adapter built in onInitData, so the grid updates by changing
	 * this list in place and then calling notifyDataSetChanged.
	 */
	private ArrayList<SgqCateInfo> mDataList=new ArrayList<SgqCateInfo>();

	/**
	 * Read from the "isSelectSingle" intent extra, default true; it sets both the selection limit
	 * of 1 or 2 circles and the tip text.
	 */
	private boolean isSelectSingle=true;
	PopupWindow mPopWindowPublish;

	private static final int GET_CATE_FROM_DB = 10;
	private static final int GET_CATE_FROM_NET = 11;
	private SqgDBOperations sgqDb;
	private TextView tv_sgq_tips;
	/**
	 * Created on the main thread during field setup, so its messages run there; the worker thread
	 * in initLoadData only posts to it and never touches views itself.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_CATE_FROM_DB:
				// The database path closes the database once its rows have arrived, then appends
				// them to mDataList rather than replacing its contents.
				sgqDb.close();
				mDataList.addAll((ArrayList<SgqCateInfo>) msg.obj);
				FormatList(mDataList);
				mAdapter.notifyDataSetChanged();
				break;
			case GET_CATE_FROM_NET:
				getSgqCateData(SgkRequestAPI.SGQ_GET_CIRCEL_CATE);// 获取分类
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_sgq_publish_select_sqg;
	}

	@Override
	protected void onInitView() {
		rv_sgq = (RecyclerView) findViewById(R.id.rv_sgq);
		
		text_layout_common_top_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		text_layout_common_top_title.setText("选择手工圈");

		text_layout_common_top_done = (TextView) findViewById(R.id.text_layout_common_top_done);
		text_layout_common_top_done.setVisibility(View.VISIBLE);

		text_layout_common_top_cancel = (TextView) findViewById(R.id.text_layout_common_top_cancel);
		text_layout_common_top_cancel.setVisibility(View.GONE);

		tv_sgq_tips=(TextView) findViewById(R.id.tv_sgq_tips);
	}

	@Override
	protected void onInitData() {		
		
		// Read before the adapter is built because the adapter takes this flag in its constructor.
		isSelectSingle=getIntent().getBooleanExtra("isSelectSingle",true);

		mAdapter = new AdapterSgqSelectPublish(mContext,mDataList,isSelectSingle);

		rv_sgq.setLayoutManager(new GridLayoutManager(this, 4));
		rv_sgq.setAdapter(mAdapter);

		sgqDb = new SqgDBOperations(mContext);
		// Starts the background load; the adapter is already attached, so rows that arrive later
		// only need a data-set-changed call.
		this.initLoadData();

		if(isSelectSingle){
			tv_sgq_tips.setText("只能发布到1个圈子");
		}else{
			tv_sgq_tips.setText("最多发布到2个圈子，不按主题发布会被删除、扣分");
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		text_layout_common_top_done.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	/**************************** 本地方法 *****************************/

	private void initLoadData() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<SgqCateInfo> dbList = new ArrayList<SgqCateInfo>();
				// The manager flag is passed to the query so it can decide which categories count
				// as publishable.
				dbList.addAll(sgqDb.queryCatesPublishable(SgkUserInfoUtil.query(mContext,"is_guanfang_manager")));
				
				// An empty database result falls back to the network request; a non-empty one
				// skips the network entirely.
				if(dbList.size()>0){
					mHandler.obtainMessage(GET_CATE_FROM_DB, dbList).sendToTarget();
				}else{
					mHandler.sendEmptyMessage(GET_CATE_FROM_NET);
				}
			}
		}).start();
	}

	/*******************************************************************
	 * 通用： 接口请求相关
	 *******************************************************************/

	/**
	 * 接口错误
	 * @param error
	 */
	private void onFailed(String error) {
		ToastUtil.show(mContext, error);
	}

	/**
	 * 获取圈子分类数据
	 */
	private void getSgqCateData(String url) {

		// All three success callbacks, whether the body came from cache or network, go to the same
		// parser, and a failure only shows a toast.
		LoadDataRequest request = getAsyncRequest(this, url, HttpType.GET, null,
				new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String responseBody) {
				LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + responseBody);
				onSgqCateDataResult(responseBody);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String responseBody) {
				LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + responseBody);
				onSgqCateDataResult(responseBody);
			}

			@Override
			protected void onDataFromNetSuccess(String responseBody) {
				LogUtil.e(TAG, "onDataFromNetSuccess --   " + responseBody);
				onSgqCateDataResult(responseBody);
			}

			@Override
			protected void onLoadDataFailed(String reason) {
				LogUtil.e(TAG, "onDataError --   " + reason);
				ToastUtil.show(mContext, reason);

			}
		});
		// Set after construction and before loadData, so the request goes to the network with no
		// cache lifetime; the database is filled by the service started on a successful result
		// instead.
		request.needSave2DB = false;
		request.loadFromNet = true;
		request.cacheTime = 0;
		LoadDataLogic.getInstance(this).loadData(request);
	}

	/**
	 * 获取圈子分类数据结果回调
	 * @param responseBody
	 */
	private void onSgqCateDataResult(String responseBody) {
		// Checks run in order: empty body, unparseable body, then status, where 1 shows and saves
		// the list, -1 sends the user to login, and any other value shows the server's info text.
		if (!TextUtils.isEmpty(responseBody)) {

			SgqCateBean bean = JsonParseUtil.parseBean(responseBody,SgqCateBean.class);

			if (bean != null) {

				if (bean.getStatus() == 1) { // 请求成功

					// The list is shown before the save service starts, and the service gets the
					// same data under "all_cates" with save type 1.
					showLisView(bean.getData());	
					
					/* 开启服务保存获取到的分类到数据库*/
					Intent intentCateSgq = new Intent(mContext,
							SgqCateSynSaveService.class);
					intentCateSgq.putExtra("cate_save_type",
							1);
					intentCateSgq.putExtra("all_cates", 
							bean.getData());
					mContext.startService(intentCateSgq);

				} else if (bean.getStatus() == -1) { // 需要重新登录
					GoToOtherActivity.goToLogin(this);
				} else {
					ToastUtil.show(mContext, bean.getInfo());
				}
			} else { //数据错误
				onFailed(mContext.getString(R.string.http_rsp_parse_error));
			}

		} else { // 返回数据为空
			onFailed(mContext.getString(R.string.http_rsp_is_null));
		}
	}

	private void showLisView(ArrayList<SgqCateInfo> sgqCateInfo) {
		if(mDataList==null){
			mDataList=new ArrayList<SgqCateInfo>();
		}
		// Unlike the database path, a network result replaces the list's contents.
		mDataList.clear();
		mDataList.addAll(sgqCateInfo);
		FormatList(mDataList);
		mAdapter.notifyDataSetChanged();
	}

	private void showEmptyView() {
		
	}		

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_layout_common_top_done:
			onClickCateFinish();
			break;
		default:
			break;
		}
	}

	private void onClickCateFinish() {		
		HashMap<String,String> sgqCateSelected=mAdapter.sgqCateSelected;
		// Validates the selection held by the adapter, and an empty selection shows a prompt. In
		// single mode 2 picks are rejected; in multi mode 3 or more are, so 2 picks pass multi
		// mode and fail single mode.
		if (sgqCateSelected.size() <= 0) {
			ToastUtil.show(mContext, "请选择要发布到的手工圈");
			return;
		}

		if (isSelectSingle) {
			// 只能选择一个圈子
			if (sgqCateSelected.size() > 1) {
				ToastUtil.show(mContext, "只能发布到1个圈子");
				return;
			}
		} else {
			// 最多选择2个圈子
			if (sgqCateSelected.size()>2) {
				ToastUtil.show(mContext, "同一条内容最多可选择发布到2个圈子");
				return;
			}
		}

		Intent intent = new Intent();
		Bundle b = new Bundle();
		// The selected map goes back under "select_cates" with RESULT_OK, and the screen closes.
		b.putSerializable("select_cates",
				sgqCateSelected);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	
	/**
	 * Filters in place through the iterator, so removing entries during the loop is allowed. A
	 * user whose is_guanfang_manager is "1" loses only cate_id "2"; anyone else loses both "1" and
	 * "2". With ids 1, 2 and 5, a manager keeps 1 and 5 and others keep only 5. A null or empty
	 * list returns at once.
	 */
	private void FormatList(ArrayList<SgqCateInfo> mList) {
		if (mList==null||mList.size()==0) {
			return;
		}
		String is_guanfang_manager=SgkUserInfoUtil.query(mContext, "is_guanfang_manager");	
		for (Iterator<SgqCateInfo> it = mList.iterator(); it.hasNext();) {
			SgqCateInfo sci= it.next();
			if(!TextUtils.isEmpty(is_guanfang_manager)&&"1".equals(is_guanfang_manager)){
				if("2".equals(sci.getCate_id())){
					it.remove();
				}
			}else{
				if("1".equals(sci.getCate_id())||"2".equals(sci.getCate_id())){
					it.remove();
				}
			}
		}
	}

	/**
	 * Collects the cate_id of each entry in mDataList whose is_select is "1", in list order.
	 */
	private ArrayList<String> getSelectedCateIdList() {
		ArrayList<String>selectesList=new ArrayList<String>();
		for (int i = 0; i < mDataList.size(); i++) {
			SgqCateInfo sci = mDataList.get(i);
			if(sci.getIs_select()=="1"){
				selectesList.add(sci.getCate_id());
			}
		}
		return selectesList;
	}


	/**
	 * Same walk as getSelectedCateIdList, but returns the entries themselves.
	 */
	private ArrayList<SgqCateInfo> getSelectedCateList() {
		ArrayList<SgqCateInfo>selectesList=new ArrayList<SgqCateInfo>();
		for (int i = 0; i < mDataList.size(); i++) {
			SgqCateInfo sci = mDataList.get(i);
			if(sci.getIs_select()=="1"){
				selectesList.add(sci);
			}
		}
		return selectesList;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shake feedback is registered in onResume and unregistered here, so it is active only
		// while this screen is in the foreground.
		XUtils.unregisterFeedbackShake();
	}

	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}

}
