/*
 * Shows a list of expert users loaded from the expert-list API, with pull-to-refresh and paging at
 * the bottom of the list. Requests go through DataLogic with the base class handler, and answers
 * come back through the base class parse callbacks below. Server answers pass through onParsrJson,
 * which replaces the list on a first load or refresh and appends on load-more. Cached JSON is read
 * straight into the list. dataList is the adapter's backing list, so every change is made in place
 * and followed by notifyDataSetChanged.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterFrgExpert;
import com.seltaro.crafter4Android.bean.receive.BeanExpert;
import com.seltaro.crafter4Android.bean.receive.BeanExpertParent;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;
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
 * 手工达人列表
 */
public class ActivityExpert extends BaseActivity implements OnRefreshListener,AdapterView.OnItemClickListener,CommonFooter.OnReloadListener{
	private TextView title;
	private TextView tv_help;
	private MyListView mListView = null;
	private AdapterFrgExpert adapter = null;
	/**
	 * Handed to the adapter in onInitView, so it is only cleared and filled in place; assigning a
	 * new list would leave the adapter showing the old one.
	 */
	private List<BeanExpert> dataList = new ArrayList<BeanExpert>();
	private PullToRefreshLayout mPullToRefreshLayout = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's share view is reused as the help button, and opens the help screen with a
		// title, a label and a page address.
		case R.id.tv_share:// 如何认证
			XUtils.startActToHelpAct(mContext, this,
					ActivityUserHelp.class, "达人",
					"意见反馈", "http://help.crafts.example/index.php?s=/home/article/lists/category/dr/id/49.html");
			break;

		default:
			break;
		}

	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_expert_list;
	}

	@Override
	protected void onInitView() {
		mPullToRefreshLayout = (PullToRefreshLayout) this
				.findViewById(R.id.ptr_layout);
		mListView = (MyListView) findViewById(R.id.sgk_expert_list);
		title = (TextView) findViewById(R.id.text_layout_common_top_title);
		// The same header view is found here, made visible and relabelled, so it acts as the help
		// link.
		tv_help = (TextView) findViewById(R.id.tv_share);
		title.setText("手工达人");
		tv_help.setVisibility(View.VISIBLE);
		tv_help.setText("如何认证");
		PullToRefreshUtils.initPullToRefreshScene(this, mPullToRefreshLayout);
		adapter = new AdapterFrgExpert(mContext, dataList);
		mListView.setAdapter(adapter);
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
		// The list reports refresh, item-click and footer-reload events back to this activity.
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnReloadListener(this);
		tv_help.setOnClickListener(this);
		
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	/**
	 * Reaching the bottom of the list starts the next-page request.
	 */
	@Override
	public void onScrollToBottom() {
		onLoadMoreData();
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		// First load is a plain GET of the expert list; the result reaches the parse callbacks
		// through the handler.
		Request request = Request.getGetRequest(mContext, SgkRequestAPI.DAREN_LIST, handler);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		Request request = Request.getGetRequest(mContext, SgkRequestAPI.DAREN_LIST, handler);
		// The refresh flag is the only difference from onLoadData.
		request.setRefresh(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// The paging cursor is the course time of the last shown item; with 20 items loaded, item
		// 19's value is sent as last_id together with act=down.
		String id = dataList.get(dataList.size() -1 ).getCourse_time();
		String act = "down";
		
		RequestParams params = new RequestParams();
		params.put("act", act);
		params.put("last_id", id);
		Request request = Request.getLoadMoreRequest(mContext, params, SgkRequestAPI.DAREN_LIST, handler);
		DataLogic.onLoadData(request);
		// Puts the footer into its loading state; onLoadStop, onLoad2End or onLoadFail ends it
		// later.
		mListView.onLoadStart(SgkRequestAPI.DAREN_LIST,null);
	}
	
	@Override	
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// The pull indicator is stopped before parsing, so it ends whatever the payload holds.
		mPullToRefreshLayout.setRefreshComplete();
		onParsrJson(result, false);
	}

	@Override
	protected void onParseJsonDataFromCache(Bean result) {
		super.onParseJsonDataFromCache(result);
			
		// Within this class, cache is written only by onParsrJson for a status-1 first page, so it
		// is read back with no status check.
		BeanExpertParent parent = JsonParseUtil.parseBean(result.getJson(),
				BeanExpertParent.class);
		dataList.clear();
		dataList.addAll(parent.getData());
		adapter.notifyDataSetChanged();
		
	}
	
	@Override	
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		// The footer stops loading before the page is parsed.
		mListView.onLoadStop(null);
		onParsrJson(result, true);
	}
	
	/**
	 * Routes by status: an unparseable payload shows the parse-error toast, EXPERT_LIST_NO_MORE
	 * shows the server text and marks the footer as at its end, 1 loads the data, and any other
	 * status shows the server text.
	 */
	private void onParsrJson(Bean result,boolean isLoadMore) {
		BeanExpertParent parent = JsonParseUtil.parseBean(result.getJson(),
				BeanExpertParent.class);

		if (parent == null) {
			showToast(getString(R.string.sgk_tip_data_parse_error));
		} else {
			switch (parent.getStatus()) {
			case Code.EXPERT_LIST_NO_MORE:
				showToast(parent.getInfo());
				mListView.onLoad2End();
				break;
			case 1:
				List<BeanExpert> infos = parent.getData();
				// A null data list leaves the shown items as they are.
				if (infos != null) {
					// Only a first load or refresh clears the list and saves its JSON as cache;
					// load-more appends, so 20 shown items plus a page of 10 gives 30.
					if(!isLoadMore){
						dataList.clear();
						onSaveJson(result);
					}
					dataList.addAll(infos);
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
		// Either a refresh or a load-more may have failed, so both the pull indicator and the
		// footer are reset.
		mPullToRefreshLayout.setRefreshComplete();
		mListView.onLoadFail();
	}

	private void showToast(String info) {
		ToastUtil.show(mContext, info);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shake-to-feedback is active only while the screen is in front, and is undone in onPause.
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
