/*
 * Shows the list of events with pull-to-refresh at the top and further loading at the bottom. Each
 * load builds a Request carrying the handler and passes it to DataLogic; results come back through
 * the onParseJsonDataFromServer, onParseJsonDataFromCache and onParseMoreDataFromServer hooks. A
 * server result for a first load or refresh replaces the list and is saved as cache, a cached
 * result replaces the list, and a load-more result is appended. Tapping a row opens the event
 * screen with that event's id and status.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterFrgEventList;
import com.seltaro.crafter4Android.bean.receive.BeanEvent;
import com.seltaro.crafter4Android.bean.receive.BeanEventItem;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 *  活动列表
 * 
 */
public class ActivityEventList extends BaseActivity implements
		OnRefreshListener, AdapterView.OnItemClickListener,
		CommonFooter.OnReloadListener {

	private MyListView mListView = null;
	private AdapterFrgEventList adapter = null;

	/**
	 * The adapter gets this same list, so every change is made here in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<BeanEventItem> dataList = new ArrayList<BeanEventItem>();

	private PullToRefreshLayout mPullToRefreshLayout = null;

	private TextView title;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_expert_list;
	}

	@Override
	protected void onInitView() {
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		mListView = (MyListView) findViewById(R.id.sgk_expert_list);

		title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText("活动");

		PullToRefreshUtils.initPullToRefreshScene(this, mPullToRefreshLayout);

		adapter = new AdapterFrgEventList(mContext, dataList);
		mListView.setAdapter(adapter);
		mListView.initListView(mContext, 0, 10);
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
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as an index into dataList, with no offset for a
				// header.
				GoToOtherActivity.gotoEvent(ActivityEventList.this,
						dataList.get(position).getC_id(), dataList
								.get(position).getC_status());
			}
		});
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	public void reload() {

	}

	@Override
	public void loadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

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
	protected void onRefreshData() {
		super.onRefreshData();
		Request request = Request.getGetRequest(mContext,
				SgkRequestAPI.TOPIC_EVENT_LIST, handler, true);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		Request request = Request.getGetRequest(mContext,
				SgkRequestAPI.TOPIC_EVENT_LIST, handler);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// Pages by passing the id of the last shown item, e.g. id "57" gives TOPIC_EVENT_LIST +
		// "&id=57"; needs at least one item in dataList.
		String last_id = dataList.get(dataList.size() - 1).getId();
		String url = SgkRequestAPI.TOPIC_EVENT_LIST + "&id=" + last_id;

		Request request = Request.getLoadMoreRequest(mContext, url, handler);
		DataLogic.onLoadData(request);
		mListView.onLoadStart(url);
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// The refresh indicator is stopped before parsing, so it also stops when the response
		// can't be parsed.
		this.mPullToRefreshLayout.setRefreshComplete();
		onParsrJson(result, false);
	}

	@Override
	protected void onParseJsonDataFromCache(Bean result) {
		super.onParseJsonDataFromCache(result);
		// Cached JSON replaces the whole list and is not written back to the cache.
		BeanEvent parent = JsonParseUtil.parseBean(result.getJson(),
				BeanEvent.class);
		dataList.clear();
		dataList.addAll(parent.getData());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		// Ends the footer's loading state before the new page is appended.
		mListView.onLoadStop(null);
		onParsrJson(result, true);
	}

	private void onParsrJson(Bean result, boolean isLoadMore) {
		BeanEvent parent = JsonParseUtil.parseBean(result.getJson(),
				BeanEvent.class);
		if (parent == null) {
			showToast(getString(R.string.sgk_tip_data_parse_error));
		} else {
			switch (parent.getStatus()) {
			// A separate status marks the end of the list: the footer switches to its end state
			// and the server's message is shown.
			case Code.EVENT_LIST_NO_MORE:
				mListView.onLoad2End();
				showToast(parent.getInfo());
				break;
			case 1:
				ArrayList<BeanEventItem> data = parent.getData();
				if (data == null) {
					showToast(getString(R.string.sgk_tip_data_parse_error));
					mListView.onLoadFail();
					break;
				}
				if (parent.getData() != null) {
					// A first load or refresh replaces the list and saves the response as cache; a
					// load-more page is appended and not cached.
					if (!isLoadMore) {
						dataList.clear();
						onSaveJson(result);
					}
					dataList.addAll(data);
					adapter.notifyDataSetChanged();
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
		// On a parse error both the top refresh indicator and the footer are put back out of their
		// loading state.
		this.mPullToRefreshLayout.setRefreshComplete();
		mListView.onLoadFail(null);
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
		// Stops any running refresh indicator when the screen leaves the foreground.
		this.mPullToRefreshLayout.setRefreshComplete();
		XUtils.unregisterFeedbackShake();
	}
}
