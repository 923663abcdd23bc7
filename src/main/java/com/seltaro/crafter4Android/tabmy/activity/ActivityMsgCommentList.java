/*
 * Shows a paged list of comment messages; tapping one opens the commented course. A refresh GET
 * replaces dataList, and a load more that sends the last item's pmid as a cursor appends to it.
 * Replies arrive through the base class callbacks into onParseData, which also drives the
 * load-more footer. dataList is the list the adapter renders, so it is changed in place.
 */
package com.seltaro.crafter4Android.tabmy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityCourseDetail;
import com.seltaro.crafter4Android.bean.receive.BeanMsgCommentList;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.tabmy.adapter.AdapterActMsgComment;
import com.seltaro.crafter4Android.tabmy.bean.BeanMsgComment;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

public class ActivityMsgCommentList extends BaseActivityMsg implements
		OnRefreshListener, CommonFooter.OnReloadListener {

	/**
	 * Shared with the adapter from getAdapter and changed in place.
	 */
	List<BeanMsgComment> dataList = new ArrayList<BeanMsgComment>();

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
	protected void onListItemClick(View view, int position) {
		// zhutiid is used as the course id; an empty or null id makes the tap do nothing, and
		// position must index an existing item.
		String courseID = dataList.get(position).getZhutiid();
		if (!TextUtils.isEmpty(courseID)) {
			Intent intent = new Intent(ActivityMsgCommentList.this,
					ActivityCourseDetail.class);
			intent.putExtra("course_id", courseID);
			// The detail screen receives the id under "course_id" and the boolean
			// "key_to_course_comment" set to true.
			intent.putExtra("key_to_course_comment", true);
			ActivityHandover.startActivity(ActivityMsgCommentList.this, intent);
		}
	}

	@Override
	protected BaseAdapter getAdapter() {
		return new AdapterActMsgComment(this, dataList);
	}

	@Override
	protected String onGetTitle() {
		return getString(R.string.sgk_per_msg_comment);
	}

	@Override
	protected void onInitData() {
		// Loads the first page, then clears the "comment" message counter.
		onRefreshData();
		Common.onClearMessage(this, "comment");
	}

	@Override
	protected void onRefreshData() {
		// The spinner shown here is ended by setRefreshComplete in onParseJsonDataFromServer.
		pullToRefreshLayout.setRefreshing(true);
		Request request = Request.getGetRequest(mContext,
				SgkRequestAPI.MESSAGE_LIST_COMMENT, handler);
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();

		// Needs at least one item; a last pmid of 88 gives MESSAGE_LIST_COMMENT + "&act=lt&id=88".
		String lastReplayID = dataList.get(dataList.size() - 1).getPmid();
		String loadMoreUrl = SgkRequestAPI.MESSAGE_LIST_COMMENT
				+ "&act=lt&id=" + lastReplayID;
		Request request = Request.getLoadMoreRequest(mContext, loadMoreUrl,
				handler);
		request.setLoadMore(true);
		DataLogic.onLoadData(request);

		// The footer shows loading until onParseData stops it or marks the end.
		listView.onLoadStart(SgkRequestAPI.MESSAGE_LIST_COMMENT);
	}

	@Override
	protected void onParseJsonDataFromServer(Bean bean) {
		super.onParseJsonDataFromServer(bean);
		// The refresh spinner stops before parsing, so it ends even when the reply fails to parse.
		pullToRefreshLayout.setRefreshComplete();
		onParseData(bean, false);
	}

	@Override
	protected void onParseMoreDataFromServer(Bean bean) {
		super.onParseMoreDataFromServer(bean);
		// The footer is not stopped here. onParseData stops it on status 1, marks the end on
		// status 0 or a parse failure, and stops it for any other status.
		onParseData(bean, true);
	}

	private void onParseData(Bean bean, boolean isLoadMore) {
		BeanMsgCommentList parent = JsonParseUtil.parseBean(bean.getJson(),
				BeanMsgCommentList.class);
		if (parent == null) {
			// A parse failure shows a toast and ends the footer only after a load more.
			ToastUtil.showDataParseFailed(mContext);
			if (isLoadMore) {
				listView.onLoad2End();
			}
			return;
		}

		// Status 1 replaces on refresh or appends on load more, and a null data field leaves the
		// list unchanged. Status 0 after load more means no further pages. Other statuses toast
		// the server's info text.
		switch (parent.getStatus()) {
		case 1:
			// Stops the footer when the status is 1, before the items are applied.
			listView.onLoadStop();
			List<BeanMsgComment> currentData = parent.getData();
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
			if (isLoadMore) {
				listView.onLoadStop();
			}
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
		// Scrolling to the bottom and the footer's reload both fetch the next page.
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
		// Shake feedback is active only between onResume and onPause.
		XUtils.registerFeedbackShake(ActivityMsgCommentList.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
