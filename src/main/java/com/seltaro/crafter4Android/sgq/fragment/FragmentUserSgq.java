/*
 * Shows one user's posts or collected posts as a paged list in a user-home tab, and lets the owner
 * delete posts or re-publish local ones whose upload failed. onInitView reads the fragment
 * arguments and onInitData builds the adapter and base URL before it calls onLoadData. Requests go
 * through DataLogic, and their replies come back to onParseJsonDataFromServer and the onNetTask*
 * callbacks. The shared field getRequest carries an argument of 0 for a first page or 99 for a
 * load-more, and every callback reads that argument from the latest request. Deletes use a
 * separate LoadDataLogic request whose reply edits the shared items list directly.
 */
package com.seltaro.crafter4Android.sgq.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.fragments.base.BaseUserHomeFragment;
import com.seltaro.crafter4Android.interfaces.SgqItemCallBack;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.crafter4Android.sgq.adapter.AdapterFrgSgqUserHome;
import com.seltaro.crafter4Android.sgq.bean.SgqDeleteSgqBean;
import com.seltaro.crafter4Android.sgq.bean.SgqListBean;
import com.seltaro.crafter4Android.sgq.bean.SgqListDataInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListItemInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPublishInfo;
import com.seltaro.crafter4Android.sgq.db.SqgDBOperations;
import com.seltaro.crafter4Android.sgq.services.SgqSynUploadService;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class FragmentUserSgq extends BaseUserHomeFragment implements AbsListView.OnScrollListener,
		CommonFooter.OnReloadListener, OnRefreshListener, SgqItemCallBack {

	/**
	 * Local store of posts whose upload failed; they are listed only on the owner's published tab
	 * and are removed when deleted.
	 */
	private SqgDBOperations sgqDb;
	private AdapterFrgSgqUserHome adaperSgq;
	/**
	 * Message shown as a toast by onNetTaskFinish; it is set to null or empty when there is
	 * nothing to report.
	 */
	private String netResult = "";
	/**
	 * Holds local SgqPublishInfo entries ahead of server SgqListItemInfo entries, and the adapter
	 * shares the same positions, so click, delete and re-publish callbacks index this list
	 * directly.
	 */
	private List<BaseSerializableBean> items;
	/**
	 * Replaced by every load, so its argument always describes the most recent request rather than
	 * the one whose reply is being handled.
	 */
	private Request getRequest;
	// 是否为发布列表
	private boolean isPublish;
	private String uid;
	/**
	 * Paging cursor: the item_id of the last server item for published posts, or its collect_time
	 * for collected ones; it is replaced only by a non-empty page.
	 */
	private String last_id;
	private String url;
	/**
	 * Set when onLoadData arrives during a load-more; onNetTaskFinish clears it and runs the
	 * reload.
	 */
	private boolean isRefreshWaiting;

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_sgq_fragment_publish;
	}

	@Override
	protected void onInitView() {
		Bundle bd = getArguments();
		index = bd.getInt("index", 0);
		courseType = bd.getInt("coursetype", -1);
		isPublish = bd.getBoolean("fragment_is_publish", false);
		uid = bd.getString("user_id");

		// The list counts as the viewer's own only when uid is non-empty and equals the logged-in
		// user id; an empty uid always means another user.
		if (!TextUtils.isEmpty(uid) && uid.equals(SgkUserInfoUtil.getUserId(context))) {
			isSelf = true;
		} else {
			isSelf = false;
		}

		// 进度条
		progressBar = (ProgressBar) findViewById(R.id.progress_refresh);
		// 列表
		listview = (MyListView) findViewById(R.id.listview);
		listview.setSelector(new ColorDrawable(getResources().getColor(R.color.sgk_transparent)));

		setListEmptyView(listview, courseType, isSelf);
	}

	@Override
	protected void onInitData() {
		// onInitView must already have run, because the adapter and URL read isSelf, isPublish and
		// uid.
		sgqDb = new SqgDBOperations(context);
		items = new ArrayList<BaseSerializableBean>();
		adaperSgq = new AdapterFrgSgqUserHome(context, items, isSelf, isPublish);
		adaperSgq.setSgqItemCB(this);
		adaperSgq.setCurrentUID(uid);
		listview.setAdapter(adaperSgq);

		if (isPublish) {
			// 发布的
			url = SgkRequestAPI.SGQ_CIRCLE_USER_HOME + "&uid=" + uid + "&cate_id=2";
		} else {
			// 收藏的
			url = SgkRequestAPI.SGQ_CIRCLE_USER_HOME + "&uid=" + uid + "&collect=1" + "&cate_id=2";
		}

		// 加载列表数据
		onLoadData();
	}

	@Override
	public void refreshData(boolean needCheckTime) {
		// Loading status 1 is an active load-more in the footer; a pull-to-refresh during it is
		// dropped instead of queued.
		if (isRefreshing || 1 == listview.getLoading_status()) {
			return;
		}
		getRequest = Request.getGetRequest(context, url, handler, needCheckTime);
		// 300000 ms is a five-minute cache window for first-page data.
		getRequest.setCacheTime(300000L);
		getRequest.setArgument(0);
		DataLogic.onLoadData(getRequest);
	}

	@Override
	protected void onLoadData() {
		// Unlike refreshData, this call is not dropped while busy: during a load-more it waits, and
		// onNetTaskFinish runs it once that page is in, since the callbacks read the latest argument.
		if (1 == listview.getLoading_status()) {
			isRefreshWaiting = true;
			return;
		}
		getRequest = Request.getGetRequest(context, url, handler, true);
		getRequest.setCacheTime(300000L);
		getRequest.setArgument(0);
		// 执行请求
		DataLogic.onLoadData(getRequest);
	}

	@Override
	protected void onLoadMoreData() {
		if (isRefreshing || 1 == listview.getLoading_status()) {
			return;
		}

		// last_id stays empty until a first page with at least one server item has been parsed, so
		// a load-more before that shows the failed footer.
		if (TextUtils.isEmpty(last_id)) {
			ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
			listview.onLoadFail(null);
			return;
		}
		String loadMoreUrl;
		if (isPublish) {
			// 发布的
			loadMoreUrl = url + "&last_id=" + last_id;
		} else {
			// 收藏的
			loadMoreUrl = url + "&last_collect_time=" + last_id;
		}

		getRequest = Request.getGetRequest(context, loadMoreUrl, handler, true);
		// Cache time 0 and argument 99 make later pages always come from the network and mark them
		// as load-more for the callbacks.
		getRequest.setCacheTime(0);
		getRequest.setArgument(99);
		listview.onLoadStart(getRequest.getDataUrl(), null);
		DataLogic.onLoadData(getRequest);
	}

	@Override
	protected void onParseJsonDataFromServer(Bean bean) {
		// Read from the latest request: 0 for a first page, 99 for a load-more.
		int pageNumber = getRequest.getArgument();
		if (bean == null) {
			netResult = getString(R.string.sgk_tip_data_parse_error);
			listview.onLoadFail(null);
			return;
		}
		SgqListBean slb = JsonParseUtil.getBean(bean.getJson(), SgqListBean.class);
		if (slb == null) {
			netResult = getString(R.string.sgk_tip_data_parse_error);
			listview.onLoadFail(null);
			return;
		}
		if (1 != slb.getStatus()) {
			netResult = null;
			// Status -3 on a first page clears the list and sets the tab count to "0"; any other
			// non-1 status, or -3 on a later page, ends the footer without a toast because
			// netResult is null.
			if (-3 == slb.getStatus()) {
				if (pageNumber == 0) {
					items.clear();
					adaperSgq.notifyDataSetChanged();
					listview.onLoadStop();
					if (isPublish) {
						updateUserHomeNavi(index, "0");
					} else {
						updateUserHomeNavi(index, "0");
					}
					return;
				}
			}
			listview.onLoad2End(null);
			return;
		}
		SgqListDataInfo data = slb.getData();
		if (data == null) {
			netResult = getString(R.string.sgk_tip_data_parse_error);
			listview.onLoadFail(null);
			return;
		}

		List<SgqListItemInfo> responseItems = data.getList();
		if (responseItems == null) {
			netResult = getString(R.string.sgk_tip_data_parse_error);
			listview.onLoadFail(null);
			return;
		}
		int size = responseItems.size();
		// A first page replaces the list. It updates the tab count, moves the cursor and, for the
		// owner's published tab, puts failed local posts first, so 2 local and 10 server items
		// give 12 rows with local ones at 0 and 1.
		if (pageNumber == 0) {
			if(isPublish){
				if (!TextUtils.isEmpty(data.getCircleCount())) {
					updateUserHomeNavi(index, data.getCircleCount());
				}
			}
			else{
				if (!TextUtils.isEmpty(data.getCollectCount())) {
					updateUserHomeNavi(index, data.getCollectCount());
				}
			}
			

			items.clear();
			if (isPublish) {
				if (size > 0) {
					// For example, if the last of 10 items has item_id X, the next load-more URL
					// ends with "&last_id=X".
					last_id = responseItems.get(size - 1).getItem_id();
				}
				if (isSelf) {
					ArrayList<SgqPublishInfo> sgqList = sgqDb.queryAllFailedSgq();
					if (sgqList != null) {
						items.addAll(sgqList);
					}
				}
			
			} else {
				if (size > 0) {
					last_id = responseItems.get(size - 1).getCollect_time();
				}
			}
			onSaveJson(bean);
		} else {
			// An empty later page shows the end footer; otherwise the footer stops and the cursor
			// advances to the new last item.
			if (size == 0) {
				listview.onLoad2End(null);
			} else {
				listview.onLoadStop(null);
				if (isPublish) {
					last_id = responseItems.get(size - 1).getItem_id();
				} else {
					last_id = responseItems.get(size - 1).getCollect_time();
				}
			}
		}
		// Both branches fall through to here, so server items are always appended after any local
		// ones added above.
		items.addAll(responseItems);
		adaperSgq.notifyDataSetChanged();
		netResult = null;

	}

	@Override
	protected void onParseJsonDataFromCache(Bean bean) {
	}

	@Override
	protected void onNetTaskStart() {
		// Only first-page loads show the top progress bar, because load-more progress is shown in
		// the footer.
		if (getRequest.getArgument() == 0) {
			setProgressVisible(true);
		}
	}

	@Override
	protected void onNetTaskFinish() {
		if (getRequest.getArgument() == 0) {
			setProgressVisible(false);
		}
		if (!TextUtils.isEmpty(netResult)) {
			// Only the tab currently shown by ActivityUserHome shows its error, so hidden tabs
			// loading in the background stay quiet.
			if (index == ActivityUserHome.current_page) {
				ToastUtil.show(context, netResult);
			}
		}
		adaperSgq.notifyDataSetChanged();
		// A reload that was queued during a load-more runs only after a non-first-page request
		// finishes.
		if (isRefreshWaiting && getRequest.getArgument() != 0) {
			isRefreshWaiting = false;
			onLoadData();
		}
	}

	@Override
	protected void onParseJsonError() {
		// A failed first page leaves the footer alone, while a failed load-more shows the retry
		// footer.
		if (getRequest.getArgument() == 0) {
			return;
		}
		listview.onLoadFail(null);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetListener() {
		listview.setOnScrollListener(this);
		listview.setOnRefreshListener(this);
		listview.setOnReloadListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.i("setOnItemClickListener", "setOnItemClickListener>>position>>" + position);
				if(position >= 0){
					// position is used as an index into items with no header offset, and local
					// failed posts are skipped, so only server posts open the detail screen.
					if (items.get(position) instanceof SgqListItemInfo) {
						if(isSelf){
							MobclickAgent.onEvent(context, "userhome_goTo_handcraftCircleDetail_self");
						}else{
							MobclickAgent.onEvent(context, "userhome_goTo_handcraftCircleDetail");
						}
						
						Intent intent = new Intent(getActivity(), ActivitySgqDetailNew.class);
						SgqListItemInfo slii = (SgqListItemInfo) items.get(position);
						intent.putExtra("SgqItem", slii);
						intent.putExtra("pos", position);
						intent.putExtra("item_id", slii.getItem_id());
						intent.putExtra("isAdmin", false);
						intent.putExtra("isFromUserHome", true);
						getActivity().overridePendingTransition(R.anim.sgk_activity_open_enter,
								R.anim.sgk_activity_open_exit);
						// Request code 1100 is matched in onActivityResult to remove a post
						// deleted on the detail screen.
						startActivityForResult(intent, 1100);
					}
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 刷新列表
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.refresh_publish_sgq".equals(action)) {
				// A refresh broadcast reloads the first page, or queues the reload when a
				// load-more is running.
				onLoadData();
			}
		}
	};

	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();
		IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.refresh_publish_sgq");
		context.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
		// Unregistering pairs with the registration in onRegistReceiver; the receiver field is
		// created with the fragment and is never reassigned.
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
		}
	}

	/**************************************** OnReloadListener **********************************/
	@Override
	public void reload() {
		// Footer retry and load-more both go through the same guards in onLoadMoreData.
		onLoadMoreData();
	}

	@Override
	public void loadMore() {
		onLoadMoreData();
	}

	/**************************************** onScroll **********************************/

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		LogUtil.e(TAG, "onScroll---" + index);
		ActivityUserHome activityUserHome = (ActivityUserHome) getActivity();
		if (activityUserHome != null) {
			ViewPager viewPager = activityUserHome.mViewPager;
			// Only the pager's current tab forwards its first visible position to the shared
			// parent scroll view, so scrolling in hidden tabs cannot move it.
			if (viewPager.getCurrentItem() == index) {
				ViewGroupScrollView myScrollView = activityUserHome.myScrollView;
				updateParentsViewArgument(myScrollView, view, firstVisibleItem);
			}
		}
	}

	@Override
	public void onScrollToBottom() {
		onLoadMoreData();
	}

	/**************************************** OnRefreshListener **********************************/

	@Override
	public void onRefreshStarted(View view) {
		refreshData(true);
	}

	/****************************************
	 * SgqItemCallBack
	 **********************************/
	@Override
	public void laud(int position) {
	}

	@Override
	public void laudCancel(int position) {
	}

	@Override
	public void commentClick(int position, String item_id, String comment_id, String to_uid, String to_name) {
	}

	@Override
	public void delete(final View view, int position) {
		// Out-of-range positions are ignored.
		if (items == null || items.size() <= position) return;
		// Local failed posts are removed from the list and the database at once, with no server
		// call.
		if(items.get(position) instanceof SgqPublishInfo){
			SgqPublishInfo spi = (SgqPublishInfo)items.get(position);
			items.remove(position);
			adaperSgq.notifyDataSetChanged();
			sgqDb.deleteSgqPublish(spi.getSgq_publish_id());
			return;
		}else{
			SgqListItemInfo slii = (SgqListItemInfo)items.get(position);
			// The id of the last listed item is sent with the delete; onDeleteSqgItem appends the
			// first item of the reply.
			SgqListItemInfo sliiLast = (SgqListItemInfo)items.get(items.size() - 1);
			String item_id = null;
			String last_item_id = null;
			if(slii != null){
				item_id = slii.getItem_id();
			}
			if(sliiLast != null){
				last_item_id = sliiLast.getItem_id();
			}
			String url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id
					+ "&last_item_id=" + last_item_id + "&realDel=1";
			deleteSqgItem(view, url, position);
		}
		
	}
	
	private void deleteSqgItem(final View view, String url, final int position) {
		// The tapped view stays unclickable until a reply or failure arrives, which blocks
		// repeated delete taps.
		view.setClickable(false);
		LoadDataRequest request = getAsyncRequest(context, url, HttpType.GET, null, new LoadDataCallBack(){

			@Override
			protected void onDataFromDBNotRefresh(String jsonData) {
				onDeleteSqgItem(view, jsonData, position);
			}

			@Override
			protected void onDataFromDBNeedRefresh(String jsonData) {
				onDeleteSqgItem(view, jsonData, position);
			}

			@Override
			protected void onDataFromNetSuccess(String jsonData) {
				onDeleteSqgItem(view, jsonData, position);
			}
			
			@Override
			protected void onLoadDataFailed(String failedMsg) {
				view.setClickable(true);
				adaperSgq.notifyDataSetChanged();
			}
		});
		// The delete is forced to the network with no cache and no stored copy; each success path,
		// cached or not, is parsed the same way.
		request.needSave2DB = false;
		request.cacheTime = 0;
		request.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(request);
	}

	private void onDeleteSqgItem(View view, String jsonData, int position) {
		view.setClickable(true);
		// An unparsable reply only re-enables the view and redraws, with no toast.
		SgqDeleteSgqBean sdsb = JsonParseUtil.parseBean(jsonData, SgqDeleteSgqBean.class);
		if(sdsb == null){
			adaperSgq.notifyDataSetChanged();
			return;
		}
		if(sdsb.getStatus() == 1){
			if(items != null && items.size() > position){
				items.remove(position);
			}
			// This local list hides the field, so this.items is the displayed list. On status 1
			// the first returned item is appended, keeping the page length after the removal.
			ArrayList<SgqListItemInfo> items =  sdsb.getData();
			if(items != null && items.size() > 0){
				this.items.add(items.get(0));
			}
		}
		adaperSgq.notifyDataSetChanged();
		// Shows the server's info text for any parsed status, success or not.
		ToastUtil.show(context, sdsb.getInfo());
	}

	@Override
	public void changeStickStatus(int position) {
	}

	@Override
	public void clickCollect(int position, String item_id) {
	}

	@Override
	public void changeQualityStatus(int position) {
	}

	@Override
	public void clickOptionPopItem(int position) {
	}

	@Override
	public void clickSgqEdit() {
	}
	
	@Override
	public void rePublish(View view, TextView tv, final int position) {
		if(position < items.size()){
			// Without a connection nothing changes but a toast, and the retry button stays
			// visible.
			if(!DeviceUtil.deviceConnect(context)){
				ToastUtil.show(context, "当前没有网络，请先设置网络。");
				return;
			}
			view.setVisibility(View.GONE);
			tv.setText("正在发布");
			// The entry at position must be a local SgqPublishInfo; the upload service gets a copy
			// of it through the intent extra.
			SgqPublishInfo spi = (SgqPublishInfo) items.get(position);
			Intent intentPublishSgq = new Intent(context, SgqSynUploadService.class);
			intentPublishSgq.putExtra("SgqPublishInfo", spi);
			context.startService(intentPublishSgq);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK && requestCode == 1100){
			// The detail screen returns the deleted post's position, and -1 means nothing was
			// deleted.
			int pos = data.getIntExtra("pos", -1);
			if(pos != -1){
				if(items != null && items.size() > pos){
					items.remove(pos);
					adaperSgq.notifyDataSetChanged();
				}
				// The success toast is shown whenever pos is not -1, even when pos is outside the
				// list and nothing is removed.
				ToastUtil.show(context, "删除成功");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
