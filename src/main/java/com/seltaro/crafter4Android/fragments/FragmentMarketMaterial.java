/*
 * Shows a pull-to-refresh list of market items from the MARKET_MATERIAL endpoint, and opens a
 * detail screen when a row is tapped. onInitView wires up the refresh layout, the list and its
 * adapter, and onInitData starts the first refresh. Replies come back through
 * onParseJsonDataFromServer, which replaces the list, and onParseMoreDateFromServer, which appends
 * to it. Paging is keyed on the hand_id of the last loaded item, so a further page can only be
 * requested once at least one item is present.
 */
package com.seltaro.crafter4Android.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.adapters.AdapterFrgMarket;
import com.seltaro.crafter4Android.bean.receive.BeanMarket;
import com.seltaro.crafter4Android.bean.receive.BeanMarketParent;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.fragments.base.BaseMultiFragment;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class FragmentMarketMaterial extends BaseMultiFragment implements
		OnRefreshListener, CommonFooter.OnReloadListener, AdapterView.OnItemClickListener {
	/**
	 * The same list instance is handed to AdapterFrgMarket in onInitView, and every change to it
	 * below is followed by notifyDataSetChanged so the rows stay in step with it.
	 */
	List<BeanMarket> dataList = new ArrayList<BeanMarket>();
	AdapterFrgMarket adapter;
	MyListView listView;
	PullToRefreshLayout mPullToRefreshLayout = null;

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_common_list;
	}

	@Override
	protected void onInitView() {
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		listView = (MyListView) findViewById(R.id.refresh_fragment_common_list);
		poppyViewHelper = PoppyViewUtils.initSlideTopViewByListView(
				getActivity(), listView, R.id.ll_top);
		PullToRefreshUtils
				.initPullToRefreshScene(getActivity(), mPullToRefreshLayout);
		adapter = new AdapterFrgMarket(context, dataList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onInitData() {
		onRefreshData();
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetListener() {
		listView.setOnRefreshListener(this);
		listView.setOnReloadListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one against dataList: position 0 is ignored, and position 1 maps
		// to dataList index 0, whose hand_id is passed on as the detail id.
		if (position >= 1) {
			String cid = dataList.get(position - 1).getHand_id();
			GoToOtherActivity.go2CourseDetail(getActivity(), cid);
		}
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		Request request = Request.getGetRequest(context,
				SgkRequestAPI.MARKET_MATERIAL, handler);
		request.setRefresh(true);
		DataLogic.onLoadData(request);
		// The indicator started here is cleared by setRefreshComplete, either in
		// onParseJsonDataFromServer or in onParseJsonError.
		mPullToRefreshLayout.setRefreshing(true);
	}

	@Override
	protected void onLoadMoreData() {
		// With no items there is no last hand_id to page from, and dataList.get(-1) would throw,
		// so reaching the bottom of an empty list does nothing.
		if (dataList.isEmpty()) {
			return;
		}
		super.onLoadMoreData();
		// The next page is keyed on the last loaded item: if its hand_id is "57", the path is
		// MARKET_MATERIAL followed by "&p=57".
		String path = SgkRequestAPI.MARKET_MATERIAL + "&p="
				+ dataList.get(dataList.size() - 1).getHand_id();
		listView.onLoadStart(path);
		Request request = Request.getGetRequest(context, path, handler);
		request.setLoadMore(true);
		DataLogic.onLoadData(request);

	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// The indicator is cleared before parsing, so it stops even when the reply cannot be used.
		// Only status 1 changes the list; any other status leaves the current rows as they are.
		mPullToRefreshLayout.setRefreshComplete();
		BeanMarketParent parent = JsonParseUtil.getBean(result.getJson(),
				BeanMarketParent.class);
		if (parent == null) {
			ToastUtil.showDataParseFailed(context);
			listView.onLoadFail();
		} else {
			switch (parent.getStatus()) {
			case 1:
				if (parent.getData() == null) {
					ToastUtil.showDataParseFailed(context);
					listView.onLoadFail();
				} else {
					// A refresh replaces rather than appends, so afterwards the list holds only
					// what this reply returned.
					dataList.clear();
					dataList.addAll(parent.getData());
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	protected void onParseMoreDateFromServer(Bean result) {
		super.onParseMoreDateFromServer(result);
		BeanMarketParent parent = JsonParseUtil.getBean(result.getJson(),
				BeanMarketParent.class);
		if (parent == null) {
			ToastUtil.showDataParseFailed(context);
			listView.onLoadFail();
		} else {
			switch (parent.getStatus()) {
			case 1:
				if (parent.getData() == null) {
					ToastUtil.showDataParseFailed(context);
					listView.onLoadFail();
				} else {
					// Items are appended in arrival order and the footer is told the load
					// finished; this path does not touch the pull-to-refresh indicator.
					dataList.addAll(parent.getData());
					adapter.notifyDataSetChanged();
					listView.onLoadStop();
				}
				break;
			// This status ends paging: the footer switches to its end state and the server's info
			// text is shown.
			case Code.LIST_MARKET_MAITERIAL_NO_MORE:
				listView.onLoad2End();
				ToastUtil.show(context, parent.getInfo());
				break;
			}
		}
	}

	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();
		mPullToRefreshLayout.setRefreshComplete();
		listView.onLoadFail();
	}

	@Override
	public void reload() {
		// A retry from the footer rebuilds the path from the current last item instead of reusing
		// the path that failed.
		onLoadMoreData();
	}

	@Override
	public void loadMore() {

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
	public View getScrollAbleView() {
		return listView;
	}

}
