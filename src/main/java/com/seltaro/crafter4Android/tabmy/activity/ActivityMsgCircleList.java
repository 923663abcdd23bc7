/*
 * Shows a paged list of circle messages inside the screen framework supplied by BaseActivityMsg. A
 * refresh fetches the first page and replaces dataList, while load more sends the last item's pmid
 * as a cursor and appends. Both replies reach onParseData through the base class callbacks.
 * dataList is the same list the adapter renders, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.seltaro.crafter4Android.tabmy.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.tabmy.adapter.AdapterActMsgCircle;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgCircle;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgCircleParent;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

public class ActivityMsgCircleList extends BaseActivityMsg implements
		OnRefreshListener, CommonFooter.OnReloadListener {

	/**
	 * Shared with the adapter created in getAdapter; replacing the reference instead of mutating
	 * it would leave the adapter showing the old list.
	 */
	List<BeanMsgCircle> dataList = new ArrayList<BeanMsgCircle>();

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	protected void onListItemClick(View view, int position) {
		// Opens the detail screen for the tapped item's circle id; taps while the list is empty do
		// nothing.
		if (dataList.size() >= 1) {
			BeanMsgCircle mBeanMsgZone = dataList.get(position);
			String circle_id = mBeanMsgZone.getCircle_id();
			GoToOtherActivity.gotoSgqDetail(this, circle_id);
		}
	}

	@Override
	protected void onSetLinstener() {
		super.onSetLinstener();
		listView.setOnRefreshListener(this);
		listView.setOnReloadListener(this);

	}

	@Override
	protected BaseAdapter getAdapter() {
		return new AdapterActMsgCircle(mContext, dataList);
	}

	@Override
	protected String onGetTitle() {
		return getString(R.string.sgk_tab_zone);
	}

	@Override
	protected void onInitData() {
		// Loads the first page, then clears the "circle" message counter through
		// Common.onClearMessage.
		onRefreshData();
		Common.onClearMessage(this, "circle");
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();

		// The spinner shown here is ended by setRefreshComplete in onParseJsonDataFromServer.
		pullToRefreshLayout.setRefreshing(true);
		Request request = Request.getGetRequest(mContext,
				SgkRequestAPI.MESSAGE_LIST_CIRCLE, handler);
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();

		// Needs at least one item; a last pmid of 530 gives MESSAGE_LIST_CIRCLE +
		// "&act=lt&id=530".
		String lastReplayID = dataList.get(dataList.size() - 1).getPmid();
		String loadMoreUrl = SgkRequestAPI.MESSAGE_LIST_CIRCLE
				+ "&act=lt&id=" + lastReplayID;
		Request request = Request.getLoadMoreRequest(mContext, loadMoreUrl,
				handler);
		request.setLoadMore(true);
		DataLogic.onLoadData(request);

		listView.onLoadStart(SgkRequestAPI.MESSAGE_LIST_CIRCLE);
	}

	@Override
	protected void onParseJsonDataFromServer(Bean bean) {
		super.onParseJsonDataFromServer(bean);
		// The indicators stop before parsing, both here and in onParseMoreDataFromServer, so they
		// end even when the reply fails to parse.
		pullToRefreshLayout.setRefreshComplete();
		onParseData(bean, false);
	}

	@Override
	protected void onParseMoreDataFromServer(Bean bean) {
		super.onParseMoreDataFromServer(bean);
		listView.onLoadStop();
		onParseData(bean, true);
	}

	private void onParseData(Bean bean, boolean isLoadMore) {
		BeanMsgCircleParent parent = JsonParseUtil.parseBean(bean.getJson(),
				BeanMsgCircleParent.class);
		if (parent == null) {
			ToastUtil.showDataParseFailed(mContext);
			return;
		}

		// Status 1 replaces the list on refresh or appends on load more, ignoring a null data
		// field. Status 0 after load more marks the footer as at its end. Any other status toasts
		// the server's info text, and a parse failure toasts and leaves the list untouched.
		switch (parent.getStatus()) {
		case 1:
			List<BeanMsgCircle> currentData = parent.getData();
			if (currentData != null) {
				if (!isLoadMore) {
					dataList.clear();
				}
				dataList.addAll(currentData);
				adapter.notifyDataSetChanged();
			}
			break;

		case 0:
			if (isLoadMore) {
				listView.onLoad2End();
			}
			break;

		default:
			ToastUtil.show(mContext, parent.getInfo());
			break;
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		// Scrolling to the bottom and the footer's reload both request the next page.
		onLoadMoreData();
	}

	@Override
	public void reload() {
		onLoadMoreData();
	}

	@Override
	public void loadMore() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered while the screen is visible and removed in onPause.
		XUtils.registerFeedbackShake(ActivityMsgCircleList.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
