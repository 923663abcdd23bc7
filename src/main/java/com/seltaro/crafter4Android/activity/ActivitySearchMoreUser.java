/*
 * Shows the users matching a search keyword as a list with pull-to-refresh and paging, where
 * opening an item goes to that user's home page. The keyword comes from the launching intent and
 * is used for the title, the adapter and every request. A first or refreshed load replaces
 * dataList, while a load-more request asks for the page after the last loaded item's page and
 * appends to it. Server replies arrive through the two parse callbacks, which map the status code
 * to list updates, end-of-list or failure states and toasts.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.adapters.AdapterActSearchUser;
import com.seltaro.crafter4Android.bean.receive.BeanSearchMoreUser;
import com.seltaro.crafter4Android.bean.receive.BeanSearchUser;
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
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

/**
 * <p>Title:ActivitySearchMoreUser.java<／p>
 * <p>Description: 更多用户<／p>
 */
public class ActivitySearchMoreUser extends BaseActivityMsg implements OnRefreshListener,CommonFooter.OnReloadListener{
	
	/**
	 * Assigned in onGetTitle; the adapter and both request builders read it from here.
	 */
	String keyword = null;
	/**
	 * Backs the adapter and is indexed by list position, so it must stay in the same order as the
	 * rows shown.
	 */
	List<BeanSearchUser> dataList = new ArrayList<BeanSearchUser>();

	@Override
	protected void onListItemClick(View view, int position) {
		GoToOtherActivity.goToUserHome(this, dataList.get(position).getUid());
	}

	@Override
	protected String onGetTitle() {
		keyword = getIntent().getStringExtra("keyword");
		return "与\""+keyword+"\"相关的用户";
	}

	@Override
	protected BaseAdapter getAdapter() {
		return new AdapterActSearchUser(mContext, dataList, keyword);
	}

	@Override
	protected int getDeviderHeight() {
		return 0;
	}
	
	@Override
	protected void onLoadData() {
		super.onLoadData();
		com.loopj.android.http.RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		Request request =  Request.getLoadMoreRequest(mContext, params, SgkRequestAPI.SEARCH_MORE_USER, handler);
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		listView.onLoadStart(SgkRequestAPI.SEARCH_MORE_USER, null);
		com.loopj.android.http.RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		// The page to ask for is derived from the last loaded item: if it reports page 2, page 3
		// is requested.
		int page = dataList.get(dataList.size() - 1).getPage();
		page++;
		params.put("page", page);
		Request request =  Request.getLoadMoreRequest(mContext, params, SgkRequestAPI.SEARCH_MORE_USER, handler);
		// The load-more flag makes the reply arrive in onParseMoreDataFromServer rather than
		// onParseJsonDataFromServer.
		request.setLoadMore(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// The refresh indicator is stopped before parsing, so it also stops when the reply cannot
		// be parsed or has an error status.
		pullToRefreshLayout.setRefreshComplete();
		BeanSearchMoreUser bean = JsonParseUtil.parseBean(result.getJson(), BeanSearchMoreUser.class);
		if (null != bean) {
			switch (bean.getStatus()) {
			case 1:
				onResult(bean, false);
				break;

			// With no break here, a busy status marks the footer as failed and then also shows the
			// server's info text as a toast.
			case Code.SEARCH_USER_BUSY:
				listView.onLoadFail();
			default:
				ToastUtil.show(mContext, bean.getInfo());
				break;
			}
		}
	}

	/**
	 * Replaces the list unless isLoadMore is set, in which case it appends; a reply with null data
	 * leaves the list and adapter unchanged.
	 */
	private void onResult(BeanSearchMoreUser bean, boolean isLoadMore) {
		if (bean.getData() != null) {
			if (!isLoadMore) {
				dataList.clear();
			}
			dataList.addAll(bean.getData());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		BeanSearchMoreUser bean = JsonParseUtil.parseBean(result.getJson(), BeanSearchMoreUser.class);
		// An unparsable page still stops the footer's loading state, so another scroll can try
		// again.
		if (null == bean) {
			listView.onLoadStop(null);
		} else {
			switch (bean.getStatus()) {
			case 1:
				onResult(bean, true);
				listView.onLoadStop(null);
				break;

			// The end status switches the footer to its end-of-list state without changing the
			// list.
			case Code.SEARCH_USER_END:
				listView.onLoad2End();
				break;

			case Code.SEARCH_USER_BUSY:
				listView.onLoadFail();
			default:
				ToastUtil.show(mContext, bean.getInfo());
				break;
			}
		}
	}
	
	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();
		// Resets both the footer and the pull-to-refresh indicator, because the failed reply may
		// have been a refresh or a page load.
		listView.onLoadFail(null);
		pullToRefreshLayout.setRefreshComplete();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onInitData() {
		// The first page is fetched as soon as data setup runs, with no user action.
		onLoadData();
	}

	@Override
	protected void onSetLinstener() {
		super.onSetLinstener();
		listView.setOnRefreshListener(this);
		listView.setOnReloadListener(this);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}
	
	@Override
	public void onRefreshStarted(View view) {
		onLoadData();
	}

	@Override
	public void onScrollToBottom() {
		onLoadMoreData();
	}

	@Override
	public void reload() {
		// The footer's reload retries the page request, which again derives its page number from
		// the last loaded item.
		onLoadMoreData();
	}

	@Override
	public void loadMore() {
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
