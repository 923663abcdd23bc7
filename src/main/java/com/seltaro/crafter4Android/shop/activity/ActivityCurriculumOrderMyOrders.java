/*
 * Shows a paged list of a seller's curriculum orders, with pull-to-refresh and a load-more footer
 * that fires on scroll to the bottom. Each request is stored in the shared getRequest field and
 * tagged: 0 for a refresh, 99 for a load-more. The base-class callbacks read that tag to decide
 * whether to replace or append rows and which widget to update. A refresh asked for during a
 * load-more is deferred and replayed when the load-more finishes. netResult holds the message
 * toasted at the end of each request.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.shop.adapter.AdapterOderCurriculumSellerGoodsList;
import com.seltaro.crafter4Android.shop.bean.BeanCurriculumOrderlistSeller;
import com.seltaro.crafter4Android.shop.bean.BeanCurriculumSellInfo;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class ActivityCurriculumOrderMyOrders extends BaseActivity implements
		OnRefreshListener, AdapterView.OnItemClickListener, CommonFooter.OnReloadListener {

	private TextView tv_title;
	private MyListView mListView;
	/**
	 * Shared with the adapter: rows are cleared or appended in place, then the adapter is notified
	 * with this same list.
	 */
	private ArrayList<BeanCurriculumSellInfo> curriculumList;
	private Request getRequest;
	private PullToRefreshLayout pullToRefreshLayout; //刷新、加载more
	private AdapterOderCurriculumSellerGoodsList adapterUserList;
	private String url;
	private String netResult = "";
	private ImageView iv_back;
	/**
	 * True only while a load-more request is pending; cleared in onNetTaskFinish.
	 */
	private boolean isLoadingMore;
	/**
	 * Records a refresh that was requested while a load-more was pending, so it can run
	 * afterwards.
	 */
	private boolean isRefreshWaiting;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_ordercurriculum_activity_seller_list;
	}

	@Override
	protected void onInitView() {
		iv_back=(ImageView) findViewById(R.id.img_back);
		tv_title=(TextView) findViewById(R.id.text_layout_common_top_title);
		tv_title.setText("我是老师");
		mListView = (MyListView) findViewById(R.id.mlv_crlist);
		mListView.setSelector(R.drawable.sgk_selector_common_listitem_bg_translucence);
		mListView.setMaxNumPerPage(10);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		PullToRefreshUtils.initPullToRefreshScene(this, pullToRefreshLayout);
	}

	@Override
	protected void onInitData() {
		url = SgkRequestAPI.CURRICULUM_ODER_SELLER_LIST;
		curriculumList=new ArrayList<BeanCurriculumSellInfo>();
		adapterUserList=new AdapterOderCurriculumSellerGoodsList(mContext,curriculumList);
		mListView.setAdapter(adapterUserList);
		
		// The first page goes through the refresh path, so it is tagged 0 and replaces the list.
		onRefreshData();
	}
	
	@Override
	protected void onRefreshData() {
		// Starting a refresh now would overwrite getRequest, and the pending load-more's callbacks
		// would read the wrong tag, so the refresh is queued instead.
		if (isLoadingMore) {
			isRefreshWaiting = true;
			return;
		}
		getRequest = Request.getGetRequest(mContext, url, handler, true);
		getRequest.setArgument(0);
		DataLogic.onLoadData(getRequest);
		pullToRefreshLayout.setRefreshing(true);
	}
	
	@Override
	protected void onLoadMoreData() {
		// Paging uses the last row's id as a cursor: if the last id is 57, the request goes to url
		// + "&last_id=57".
		if (curriculumList.size() > 0) {
			BeanCurriculumSellInfo curriculumListItem = curriculumList
					.get(curriculumList.size() - 1);
			if (!TextUtils.isEmpty(curriculumListItem.getId())) { // 当数据异常时就不再加载数据了
				String  loadUrl = url + "&last_id=" + curriculumListItem.getId();
				getRequest = Request.getGetRequest(mContext, loadUrl, handler, true);
				// The callbacks only test for zero versus nonzero, so any nonzero tag counts as a
				// load-more.
				getRequest.setArgument(99);
				isLoadingMore = true;
				DataLogic.onLoadData(getRequest);
				mListView.onLoadStart(getRequest.getDataUrl(), null);
				return;
			} else {
				ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
				mListView.onLoadFail(null);
				return;
			}
		}else{
			ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
			mListView.onLoadFail(null);
			return;
		}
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
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// This is the tag of the most recent request, which is the one this result belongs to.
		int page = getRequest.getArgument();

		if (result != null) {
			BeanCurriculumOrderlistSeller data = JsonParseUtil.getBean(
					result.getJson(), BeanCurriculumOrderlistSeller.class);
			if (data != null) {
				if (1 == data.getStatus()) {
					List<BeanCurriculumSellInfo> list = data.getData();
					if (list != null) {
						// A refresh clears the old rows; a load-more stops the footer spinner and
						// appends.
						if (page == 0) { // 数据刷新
							curriculumList.clear();
						} else {
							mListView.onLoadStop(null);
						}
						curriculumList.addAll(list);
						adapterUserList.notifyDataSetChanged(curriculumList);
						// Null means success, so onNetTaskFinish shows no toast.
						netResult = null;
						return;
					}
				} else if (-202 == data.getStatus()) { // 到了最后一页
					netResult = data.getInfo();
					if (page != 0)
						mListView.onLoad2End(null);
					return;
				} else {
					netResult = data.getInfo();
					if (page!= 0)
						mListView.onLoadFail(null);
					return;
				}
			}
		}
		// Reached when the result or parsed bean is null, or when status is 1 but the data list is
		// null.
		netResult = getString(R.string.sgk_tip_data_parse_error);
		if (page != 0)
			mListView.onLoadFail(null);
	}

	@Override
	protected void onParseJsonError() {
		// A refresh failure has no footer to update; only the toast and the end of the refresh
		// spinner report it.
		if (getRequest.getArgument() != 0)
			mListView.onLoadFail(null);
	}

	@Override
	protected void onNetTaskStart() {
		netResult = getString(R.string.sgk_tip_network_failed);
	}

	@Override
	protected void onNetTaskFinish() {

		// Only a refresh started the pull-to-refresh spinner; a load-more ends through the footer
		// calls in the parser.
		if (getRequest.getArgument() == 0) {
			pullToRefreshLayout.setRefreshComplete();
		}
		if (!TextUtils.isEmpty(netResult)) {
			ToastUtil.show(mContext, netResult);
		}
		// Ends the load-more state, then runs any refresh that was deferred while it was pending.
		if (getRequest.getArgument() != 0) {
			isLoadingMore = false;
			if (isRefreshWaiting) {
				isRefreshWaiting = false;
				onRefreshData();
			}
		}
	}
	
	@Override
	protected void onAdapterLayout() {

	}
	
	@Override
	protected void onSetLinstener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnReloadListener(this);
		iv_back.setOnClickListener(this);
	}
	
	@Override
	public void reload() {
		// The footer's retry repeats the load-more, using the same last-row cursor.
		onLoadMoreData();
	}

	@Override
	public void loadMore() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one: position 3 opens row index 2, while position 0 and
		// positions past the end are ignored.
		if (curriculumList!=null && position-1>=0 && position-1<curriculumList.size()) {
			GoToOtherActivity.gotoTecherCurriculuOrderDetail((Activity)mContext,
					curriculumList.get(position-1).getId(),
					curriculumList.get(position-1).getType());
		}
	}
}
