/*
 * Lists private-message conversations and opens the chat with a sender when a row is tapped. A
 * refresh sends act "up" without a cursor and replaces the list. Load-more sends act "down" with
 * the last row's dateline and appends. Both requests go through DataLogic, and their replies come
 * back through the two parse hooks into onParseData, which also drives the footer state. Opening
 * the screen clears the "pm" message marker, and tapping a row marks that row read locally.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.adapters.AdapterActMsgLetter;
import com.seltaro.crafter4Android.bean.receive.BeanMsgLetter;
import com.seltaro.crafter4Android.bean.receive.BeanMsgLetterList;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

public class ActivityMsgLetterList extends BaseActivityMsg implements
		OnRefreshListener, CommonFooter.OnReloadListener , AdapterView.OnItemLongClickListener{

	/**
	 * Shared with the adapter from getAdapter. Its last element supplies the dateline cursor for
	 * the next page.
	 */
	List<BeanMsgLetter> dataList = new ArrayList<BeanMsgLetter>();

	@Override
	protected String onGetTitle() {
		return getString(R.string.sgk_per_msg_letter);
	}

	@Override
	protected void onInitData() {
		onRefreshData();
		Common.onClearMessage(this,"pm");
	}
	
	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		// Shows the pull indicator here because this method is also called from onInitData, not
		// only from the pull gesture.
		pullToRefreshLayout.setRefreshing(true);
		RequestParams params = new RequestParams();
		params.add("act", "up");
		Request request = Request.getPostRequest(mContext,SgkRequestAPI.MESSAGE_LIST_LETTER, params, handler);
		DataLogic.onLoadData(request);
	}
	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		RequestParams params = new RequestParams();
		params.add("act", "down");
		// Returns before any request and before onLoadStart, so the footer is not left in a
		// loading state.
		if (dataList.isEmpty()) {
			return;
		}
		params.add("dateline", dataList.get(dataList.size() - 1).getDateline());
		Request request = Request.getPostRequest(mContext,SgkRequestAPI.MESSAGE_LIST_LETTER, params, handler);
		request.setLoadMore(true);
		DataLogic.onLoadData(request);
		listView.onLoadStart(SgkRequestAPI.MESSAGE_LIST_LETTER);
	}
	
	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		pullToRefreshLayout.setRefreshComplete();
		onParseData(result,false);
	}
	
	@Override
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		onParseData(result,true);
	}
	
	/**
	 * isLoadMore is false for a refresh, which replaces the rows, and true for load-more, which
	 * appends them.
	 */
	private void onParseData(Bean result, boolean isLoadMore){
		BeanMsgLetterList bean = JsonParseUtil.parseBean(result.getJson(),
				BeanMsgLetterList.class);
		if (bean == null) {
			listView.onLoadStop();
			ToastUtil.showDataParseFailed(mContext);
		} else {
			switch (bean.getStatus()) {
			// No more pages: the footer shows its end state and the list is left unchanged.
			case Code.MESSAGE_LETTER_LIST_NOT_MORE:
				listView.onLoad2End();
				break;
			case 1:
				listView.onLoadStop();
				if(bean.getData()!=null){
					// Example: a refresh with 10 current rows and 8 returned leaves 8; a load-more
					// leaves 18. A null data field changes nothing.
					if(!isLoadMore){
						dataList.clear();
					}
					dataList.addAll(bean.getData());
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				listView.onLoadStop();
				ToastUtil.show(mContext, bean.getInfo());
				break;
			}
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
		listView.setOnItemLongClickListener(this);
	}
	@Override
	protected BaseAdapter getAdapter() {
		return new AdapterActMsgLetter(mContext, dataList);
	}

	@Override
	protected void onListItemClick(View view, int position) {
		Common.onClearLetterMessage(this);
		BeanMsgLetter bean = dataList.get(position);
		// Only an unread row is reset to "0" and redrawn, so the unread mark clears before the
		// chat opens.
		if(SgkUserInfoUtil.checkStringIsOne(bean.getNews())){
			bean.setNews("0");
			adapter.notifyDataSetChanged();
		}
		GoToOtherActivity.go2ChatActivity(this, bean.getMsgfromid(), bean.getName());
	}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		// Reaching the bottom and tapping the footer's reload both go to the same load-more path.
		onLoadMoreData();
	}

	@Override
	public void reload() {
		onLoadMoreData();
	}

	@Override
	public void loadMore() {
		
	}
	/**
	 * position is final and captured by the callback, so a successful reply removes the row at the
	 * index that was long-pressed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// 删除私信
		String urlString = "";
		LoadDataRequest request = getAsyncRequest(this, urlString,
				HttpType.GET, null, new LoadDataCallBack() {
					@Override
					protected void onLoadDataFailed(String reason) {
						ToastUtil.show(mContext, R.string.sgk_tip_network_failed);
					}
					
					@Override
					protected void onDataFromNetSuccess(String json) {
						dataList.remove(position);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					protected void onDataFromDBNotRefresh(String json) {

					}

					@Override
					protected void onDataFromDBNeedRefresh(String json) {

					}
				});
		// The delete request skips local caching and goes to the network.
		request.needSave2DB = false;
		request.cacheTime = 0L;
		request.loadFromNet = true;
		// Returning true consumes the long press, so no item click follows.
		return true;
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister call in onPause.
		XUtils.registerFeedbackShake(this);;
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
