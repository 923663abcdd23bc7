/*
 * Shows a single-page ranking list fetched through DataLogic with the base class's handler, with
 * pull-to-refresh and no load-more. onLoadData and onRefreshData build GET requests for the same
 * RANK URL; refresh differs only by passing true. Replies come back either from cache, which fills
 * the list directly, or from the server. A server reply with status 1 and data replaces the list
 * and is stored with onSaveJson; other statuses are shown as a toast. A parse error stops the
 * spinner and marks the footer failed.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterFrgRank;
import com.seltaro.crafter4Android.bean.receive.BeanRankItem;
import com.seltaro.crafter4Android.bean.receive.BeanRankParent;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class ActivityRank extends BaseActivity implements OnRefreshListener {

	MyListView listView;
	PullToRefreshLayout mPullToRefreshLayout = null;
	/**
	 * Handed to the adapter; every reply that is used replaces its contents completely.
	 */
	List<BeanRankItem> dataList = new ArrayList<BeanRankItem>();
	AdapterFrgRank adapter = null;
	
	private TextView title;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_expert_list;
	}

	@Override
	protected void onInitView() {
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		listView = (MyListView) findViewById(R.id.sgk_expert_list);
		title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText("排行榜");
		PullToRefreshUtils.initPullToRefreshScene(this, mPullToRefreshLayout);
		adapter = new AdapterFrgRank(mContext, dataList);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(mContext.getResources().getColor(R.color.sgk_pink_common_bg));
		// The list is one page, so load-more is switched off; onScrollToBottom still forwards to
		// onLoadMoreData, which this class does not override.
		listView.setNeedLoadMore(false);
	}

	@Override
	protected void onInitData() {
		onLoadData();
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		onLoadMoreData();
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		Request request = Request.getGetRequest(mContext, SgkRequestAPI.RANK, handler);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		// Same request as onLoadData except for the trailing true argument passed to
		// getGetRequest.
		Request request = Request.getGetRequest(mContext, SgkRequestAPI.RANK, handler, true);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) { // 正常加载
		super.onParseJsonDataFromServer(result);
		// The spinner stops before parsing, so it ends even when the reply is unusable.
		mPullToRefreshLayout.setRefreshComplete();
		onParsrJson(result, false);
	}

	@Override
	protected void onParseJsonDataFromCache(Bean result) {
		super.onParseJsonDataFromCache(result);
		// The cached JSON replaces the list directly, with no status check and without being saved
		// again.
		BeanRankParent parent = JsonParseUtil.parseBean(result.getJson(), BeanRankParent.class);
		dataList.clear();
		dataList.addAll(parent.getData());
		adapter.notifyDataSetChanged();
	}

    /**
     * A null parse shows the parse-error toast. Status 1 with non-null data replaces the list and
     * then stores the raw Bean via onSaveJson. Any other status shows the server's info text and
     * leaves the list unchanged.
     */
    private void onParsrJson(Bean result, boolean isLoadMore) {
	    BeanRankParent parent = JsonParseUtil.parseBean(result.getJson(), BeanRankParent.class);
		if (parent == null) {
			showToast(getString(R.string.sgk_tip_data_parse_error));
		} else {
			switch (parent.getStatus()) {
			case 1:
				if (parent.getData() != null) {
					dataList.clear();
					dataList.addAll(parent.getData());
					adapter.notifyDataSetChanged();
					// Saving happens only after the list has been filled from a reply with status
					// 1 and data.
					onSaveJson(result);
				}
				break;
			default:
				showToast(parent.getInfo());
				break;
			}
		}
	}

	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();
		// Both the refresh spinner and the footer are reset, so neither stays in its loading state
		// after a failure.
		mPullToRefreshLayout.setRefreshComplete();
		listView.onLoadFail();
	}

	private void showToast(String info) {
		ToastUtil.show(mContext, info);
	}
	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
}
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
}
}
