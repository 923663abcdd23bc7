/*
 * Shows the messages that mention the user, as a pull-to-refresh list paged by cursor. A refresh
 * fetches the first page and replaces dataList; onScrollToBottom and reload fetch the page after
 * the last row's pmid and append it. Both replies are parsed by onParseData, which updates
 * dataList, and the adapter shares that list. A tap picks its destination from the row's to_next
 * code.
 */
package com.seltaro.crafter4Android.tabmy.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.tabmy.adapter.AdapterActMsgTome;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgTome;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgTomeList;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

public class ActivityMsgTomeList extends BaseActivityMsg implements OnRefreshListener, CommonFooter.OnReloadListener {
	/**
	 * Shared with the adapter built in getAdapter, and read by row taps and by the load-more
	 * cursor.
	 */
	List<BeanMsgTome> dataList = new ArrayList<BeanMsgTome>();

	@Override
	protected void onListItemClick(View view, int position) {
		BeanMsgTome bean = dataList.get(position);

		// Codes: 1 opens the course detail for zhutiid, 2 the sgq detail for zhutiid, 3 the home
		// page of user_id; any other code does nothing.
		switch (bean.getTo_next()) {
		case 1:
			GoToOtherActivity.go2CourseDetail(this, bean.getZhutiid());
			break;

		case 2:
			GoToOtherActivity.gotoSgqDetail(this, bean.getZhutiid());
			break;

		case 3:
			GoToOtherActivity.goToUserHome(this, bean.getUser_id());
			break;
		default:
			break;
		}
	}

	@Override
	protected String onGetTitle() {
		return "@我";
	}

	@Override
	protected void onInitData() {
		// Clears the "at" message marker before the first fetch.
		Common.onClearMessage(ActivityMsgTomeList.this, "at");
		onRefreshData();
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		pullToRefreshLayout.setRefreshing(true);
		// Unlike the reply list, neither this request nor the load-more one sets a refresh or
		// load-more flag.
		Request request = Request.getGetRequest(mContext, SgkRequestAPI.MESSAGE_LIST_TOME, handler);

		DataLogic.onLoadData(request);

	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// The last row's pmid is the cursor, so this needs at least one loaded row.
		String id = dataList.get(dataList.size() - 1).getPmid();
		String path = SgkRequestAPI.MESSAGE_LIST_TOME + "&act=lt&id=" + id;
		Request request = Request.getLoadMoreRequest(mContext, path, handler);
		DataLogic.onLoadData(request);
		// Puts the footer into its loading state until onParseData stops or ends it.
		listView.onLoadStart(SgkRequestAPI.MESSAGE_LIST_TOME);
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// The pull indicator is ended before parsing, so a bad reply still stops it.
		pullToRefreshLayout.setRefreshComplete();
		onParseData(result, false);
	}

	@Override
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		onParseData(result, true);
	}

	private void onParseData(Bean result, boolean isLoadMore) {
		BeanMsgTomeList bean = JsonParseUtil.parseBean(result.getJson(), BeanMsgTomeList.class);
		// A parse failure only shows a toast and leaves the footer state unchanged, even on
		// load-more.
		if (bean == null) {
			ToastUtil.showDataParseFailed(mContext);
			return;
		}

		switch (bean.getStatus()) {
		case 1:
			listView.onLoadStop();
			if (bean.getData() != null) {
				// A refresh clears the rows before adding, while load-more appends; e.g. 15 rows
				// plus a page of 10 gives 25.
				if (!isLoadMore) {
					dataList.clear();
				}
				dataList.addAll(bean.getData());
				adapter.notifyDataSetChanged();
			}

			break;

		// Status 0 on load-more sets the footer to its end state; a refresh with status 0 keeps
		// the current rows.
		case 0:
			if (isLoadMore) {
				listView.onLoad2End();
			}

			break;
		// Other statuses show the server's info text, and on load-more they also stop the footer.
		default:
			if (isLoadMore) {
				listView.onLoadStop();
			}
			ToastUtil.show(mContext, bean.getInfo());
		}
	}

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
	protected void onSetLinstener() {
		super.onSetLinstener();
		listView.setOnRefreshListener(this);
		listView.setOnReloadListener(this);
	}

	@Override
	protected BaseAdapter getAdapter() {

		return new AdapterActMsgTome(mContext, dataList);
	}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		// Scroll-to-bottom and reload both go through onLoadMoreData, so both use the current last
		// row as the cursor.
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
		// Registered in onResume and removed in onPause, so shake feedback is active only while
		// this screen is in the foreground.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
