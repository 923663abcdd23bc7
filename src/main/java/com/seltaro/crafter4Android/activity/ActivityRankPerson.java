/*
 * Shows a ranked list of users for the id and title passed in the starting Intent, with
 * pull-to-refresh and page-by-page loading at the end of the list. A refresh fetches the first
 * page and replaces dataList. Load-more sends the last row's last_id as a cursor and appends the
 * reply. Both go through DataLogic with the shared handler, and the two parse callbacks below
 * handle the first-page and next-page replies. dataList is the one list behind the adapter, the
 * paging cursor and item clicks, and each change to it in onResult is followed by
 * notifyDataSetChanged.
 */
package com.seltaro.crafter4Android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.seltaro.crafter4Android.adapters.AdapterActRankPerson;
import com.seltaro.crafter4Android.bean.receive.BeanRankPersonList;
import com.seltaro.crafter4Android.bean.receive.BeanRankPersonListParent;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

public class ActivityRankPerson extends BaseActivityMsg implements
		OnRefreshListener,CommonFooter.OnReloadListener {
	/**
	 * Rank id from the Intent extra "rank_key_id". It is set in getAdapter and appended directly
	 * to both request URLs.
	 */
	String id;
	String title;

	/**
	 * The same list object is passed to the adapter, so clearing or appending here changes what
	 * the list shows once the adapter is notified.
	 */
	ArrayList<BeanRankPersonList> dataList = new ArrayList<BeanRankPersonList>();

	AdapterActRankPerson adapter = null;

	@Override
	protected String onGetTitle() {
		return getIntent().getStringExtra("rank_key_title");
	}

	@Override
	protected void onInitView() {
		super.onInitView();
	}

	@Override
	protected BaseAdapter getAdapter() {
		// id is read here, so the refresh and load-more URLs rely on getAdapter having run before
		// them.
		id = getIntent().getStringExtra("rank_key_id");
		// Picks the adapter's item style: an empty id gives 0, an id containing "s" such as "12s"
		// gives 1, and any other id such as "12" stays 0.
		int type = 0;
		if(TextUtils.isEmpty(id)){
			type = 0;
		}
		// ids containing "s" use the alternate item layout
		else if(id.indexOf("s")!=-1){
			type = 1;
		}
		
		
		adapter = new AdapterActRankPerson(this, dataList, type);
		return adapter;
	}

	@Override
	protected void onInitData() {
		onRefreshData();
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// The last row's last_id is the paging cursor, so this reads the end of the current list;
		// with ten rows it uses dataList.get(9).
		String last_id = dataList.get(dataList.size() - 1).getLast_id();
		String url = SgkRequestAPI.RANK_PERSON + id + "&last_id=" + last_id;
		Request request = Request.getLoadMoreRequest(mContext, url, handler);
		DataLogic.onLoadData(request);
		listView.onLoadStart(url);
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		String url = SgkRequestAPI.RANK_PERSON + id ;
		Request request = Request.getGetRequest(mContext, url, handler);
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// The pull-to-refresh indicator is stopped first, so it ends even when parsing gives null
		// or the status is not 1.
		pullToRefreshLayout.setRefreshComplete();
		BeanRankPersonListParent parent = JsonParseUtil.parseBean(
				result.getJson(), BeanRankPersonListParent.class);
		if (parent != null) {
			// Status 1 replaces the list with this page. Any other status only shows the server's
			// info text and leaves the old rows in place. A null parse result changes nothing.
			switch (parent.getStatus()) {
			case 1:
				onResult(parent, false);
				break;
			default:
				ToastUtil.show(mContext, parent.getInfo());
				break;
			}
		}
	}

	private void onResult(BeanRankPersonListParent parent, boolean isLoadMore) {
		// A reply without data leaves the list and the cursor untouched. Otherwise a first page
		// clears the list before adding, and a later page appends, so rows stay in server order.
		if (parent.getData() != null) {
			if (!isLoadMore) {
				dataList.clear();
			}
			dataList.addAll(parent.getData());
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		BeanRankPersonListParent parent = JsonParseUtil.parseBean(
				result.getJson(), BeanRankPersonListParent.class);
		if (parent != null) {
			// An end-of-list status puts the footer in its finished state. Status 1 stops the
			// footer's loading state and appends the page. Other statuses stop loading and show
			// the server's info. The refresh indicator is not touched here.
			switch (parent.getStatus()) {
			// no more pages
			case Code.PERSON_RANK_LIST_NOT_MORE:
				listView.onLoad2End();
				break;
			case 1:
				listView.onLoadStop(null);
				onResult(parent, true);
				break;
			default:
				listView.onLoadStop();
				ToastUtil.show(mContext, parent.getInfo());
				break;
			}
		}
	}

	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();
		pullToRefreshLayout.setRefreshComplete();
		// A parse error ends both the refresh indicator and the footer's loading state, so neither
		// keeps spinning.
		listView.onLoadStop(null);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onListItemClick(View view, final int position) {
		// position indexes dataList directly, and the clicked row's uid opens that user's home
		// page.
		GoToOtherActivity.goToUserHome(this, dataList.get(position).getUid());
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
	}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		// Reaching the bottom and tapping reload in the footer both request the next page, using
		// the cursor of the current last row.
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
		// Shake feedback is registered only while the screen is in the foreground and is removed
		// again in onPause.
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
