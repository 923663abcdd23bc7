/*
 * Shows one course ranking inside the list screen supplied by BaseActivityMsg, which provides
 * listView and pullToRefreshLayout. The ranking id and title come from the "rank_key_id" and
 * "rank_key_title" extras, and the id also picks the adapter's display type. The first load and
 * refresh send the same request with refresh set. Paging appends rows keyed on the last row's
 * last_id. Server replies land in onParseJsonDataFromServer, which replaces the list, or
 * onParseMoreDataFromServer, which appends to it and moves the footer to stopped or ended. A
 * footer retry goes back through reload.
 */
package com.seltaro.crafter4Android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.seltaro.crafter4Android.adapters.AdapterActRankCourse;
import com.seltaro.crafter4Android.bean.receive.BeanRankCourseList;
import com.seltaro.crafter4Android.bean.receive.BeanRankCourseListParent;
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

public class ActivityRankCourse extends BaseActivityMsg implements OnRefreshListener, CommonFooter.OnReloadListener {

	AdapterActRankCourse adapter;
	ArrayList<BeanRankCourseList> dataList = new ArrayList<BeanRankCourseList>();
	/**
	 * Assigned only inside getAdapter; every request URL appends it, so until getAdapter has run
	 * it is null and string concatenation puts the text "null" into the URL.
	 */
	String id;
	String title;

	@Override
	protected void onListItemClick(View view, int position) {
		// The position indexes dataList directly, and the course detail is opened with that row's
		// hand_id.
		GoToOtherActivity.go2CourseDetail(this, dataList.get(position).getHand_id());
	}

	@Override
	protected String onGetTitle() {
		return getIntent().getStringExtra("rank_key_title");
	}

	@Override
	protected BaseAdapter getAdapter() {
		adapter = new AdapterActRankCourse(this, dataList);
		id = getIntent().getStringExtra("rank_key_id");
		// An empty id leaves the adapter type unset.
		if (TextUtils.isEmpty(id)) {

		} else {
			int type = 0;
			// "comment" is checked first, so an id containing both words gets type 1. For example,
			// "collect_week" gives 2, and any other id gives 0.
			if (id.indexOf("comment") != -1) {
				type = 1;
			} else if (id.indexOf("collect") != -1) {
				type = 2;
			}
			adapter.setType(type);
		}
		return adapter;
	}

	@Override
	protected void onInitData() {
		onLoadData();
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		String url = SgkRequestAPI.RANK_COURSE + id;
		Request request = Request.getGetRequest(mContext, url, handler);
		// Setting refresh makes the first load build exactly the same request as onRefreshData.
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// The cursor is the last row's last_id; with last_id "88" the URL becomes RANK_COURSE + id
		// + "&last_id=88".
		BeanRankCourseList data = dataList.get(dataList.size() - 1);
		String last_id = data.getLast_id();
		String url = SgkRequestAPI.RANK_COURSE + id + "&last_id=" + last_id;
		listView.onLoadStart(url, null);
		// Built with getLoadMoreRequest rather than getGetRequest, after the footer has been set
		// to loading.
		Request request = Request.getLoadMoreRequest(mContext, url, handler);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		String url = SgkRequestAPI.RANK_COURSE + id;
		Request request = Request.getGetRequest(mContext, url, handler);
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		pullToRefreshLayout.setRefreshComplete();
		BeanRankCourseListParent parent = JsonParseUtil.parseBean(result.getJson(), BeanRankCourseListParent.class);
		// A reply that cannot be parsed changes nothing beyond stopping the spinner.
		if (parent != null) {
			switch (parent.getStatus()) {
			case 1:
				onReuslt(parent, false);
				break;

			default:
				ToastUtil.show(mContext, parent.getInfo());
				break;
			}
		}
	}

	/**
	 * isLoadMore appends the new rows, otherwise they replace the list; null data leaves the list
	 * and adapter untouched.
	 */
	private void onReuslt(BeanRankCourseListParent parent, boolean isLoadMore) {
		if (parent.getData() != null) {
			if (isLoadMore) {
				dataList.addAll(parent.getData());
			} else {
				dataList.clear();
				dataList.addAll(parent.getData());
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		BeanRankCourseListParent parent = JsonParseUtil.parseBean(result.getJson(), BeanRankCourseListParent.class);
		if (parent != null) {
			switch (parent.getStatus()) {
			case 1:
				// The footer is stopped before the rows are appended so further scrolling can
				// request the next page.
				listView.onLoadStop(null);
				onReuslt(parent, true);
				break;
			// COURSE_RANK_LIST_NOT_MORE puts the footer in its end state; any other status stops
			// the footer and shows the server's info text. A null parse leaves the footer as it
			// is.
			case Code.COURSE_RANK_LIST_NOT_MORE:
				// no more data
				listView.onLoad2End();
				break;
			default:
				listView.onLoadStop(null);
				ToastUtil.show(mContext, parent.getInfo());
				break;
			}
		}
	}

	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();
		// A parse error marks the footer failed, which lets the user retry through reload, and
		// stops the refresh spinner.
		listView.onLoadFail();
		pullToRefreshLayout.setRefreshComplete();
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		// The base class's listeners are kept; the refresh and footer-reload callbacks are then
		// added.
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
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		onLoadMoreData();
	}

	@Override
	public void loadMore() {

	}

	@Override
	public void reload() {
		// Retrying from the footer repeats the failed request: the first page while the list is
		// still empty, otherwise the next one. A failed load appends nothing, so the last item's
		// last_id is unchanged.
		if (dataList.isEmpty()) {
			onLoadData();
		} else {
			onLoadMoreData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered only while the screen is in the foreground and is
		// unregistered again in onPause.
		XUtils.registerFeedbackShake(this);
}
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
}
}
