/*
 * Shows a paged course list filtered by category group, child category, publish time and sort
 * order, with a filter header row (courseNav) always at index 0. Filters come from the launch
 * extras, a broadcast, or the header's navSelected callback, and each change calls onLoadData to
 * fetch the first page. Scrolling to the bottom or the footer's reload calls onLoadMoreData, which
 * adds last_id to the request. Both record requestUrl, and onParseJsonDataFromServer ignores
 * answers for any other URL before it rebuilds or extends datalist, which the adapter shares. An
 * empty lastId marks the next answer as a first page, and loadFail uses the same test to choose
 * between a footer error and an empty placeholder.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterActCourse;
import com.seltaro.crafter4Android.adapters.AdapterCourseCate;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanCourseClassify;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourse;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseEmpty;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseInfo;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.bean.BeanCourseNav;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.interfaces.CourseNavCallBack;
import com.seltaro.crafter4Android.interfaces.OnTabActivityResultListener;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.LoadingView;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

/**
 * 课程列表
 * 
 */
public class ActivityCourseNew extends BaseActivity implements OnRefreshListener, View.OnClickListener,OnTabActivityResultListener,CourseNavCallBack{

	private PinnedSectionListView listView;
	private AdapterActCourse mAdpter;
	/**
	 * Handed to the adapter's constructor and only cleared or appended here, never reassigned, so
	 * mAdpter.update shows its current contents.
	 */
	private List<BaseSerializableBean> datalist = new ArrayList<BaseSerializableBean>();
	/**
	 * Paging cursor taken from the last course of the latest page; null or empty means the next
	 * accepted answer replaces the list instead of appending to it.
	 */
	private String lastId;
	/**
	 * The URL of the latest list request. An answer to any other one (an earlier filter or page
	 * still on its way when a reload or the next page was asked for) is dropped.
	 */
	private String requestUrl;
	private LoadingView view_loading;
	private PullToRefreshLayout pullToRefreshLayout;
	private boolean isLoading;
	private ImageView iv_back_top;
	private String group_id;
	private String child_id;
	private String course_time;
	private String sort_type;
	/**
	 * True only for sort ids "material" and "goods"; passed to the adapter on every update.
	 */
	private boolean isShowPrice;
	
	/**
	 * Header row object placed first in datalist; navSelected reloads it from that slot so edits
	 * made through the adapter are kept.
	 */
	private BeanCourseNav courseNav;
	@Override
	protected void onReceiveHandlerMsg(Message msg) {
		super.onReceiveHandlerMsg(msg);
	}
    
	protected  ImageView topLeft; 
	protected ImageView topRight;
	private TextView topTitle;
	PopupWindow mPopWindowPublish;
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_course_new;
	}

	@Override
	protected void onInitView() {
		topTitle = (TextView)findViewById(R.id.text_layout_common_top_title);
		topTitle.setText("教程");
		topLeft=(ImageView)findViewById(R.id.img_layout_common_top_left);
		topLeft.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Built on first tap only and then reused, shown below the top_title view each
				// time.
				if(mPopWindowPublish ==null){
					mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
				}
				mPopWindowPublish.showAsDropDown(ActivityCourseNew.this.findViewById(R.id.top_title));
			}
		});
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityCourseNew.this,ActivitySearch.class);
				ActivityHandover.startActivity(ActivityCourseNew.this,intent);
			}
		});
		view_loading = (LoadingView) findViewById(R.id.view_loading);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_activity_msg_base);
		listView = (PinnedSectionListView)findViewById(R.id.lv_course);
		mAdpter = new AdapterActCourse(mContext, datalist);
		mAdpter.setNavCallBack(this);
		listView.setAdapter(mAdpter);
		PoppyViewUtils.initSlideTopViewByListView(this, listView, R.id.top_title);
		listView.initListView(mContext, 0, 10);
		// Give the PullToRefreshLayout the configuration which we want
		PullToRefreshUtils.initPullToRefreshScene(this, pullToRefreshLayout);
		
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		iv_back_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listView.smoothScrollToPosition(0);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button shows once the last visible row is past the tenth, e.g.
				// first 5 plus 6 visible gives 11 (shown), while 4 plus 6 gives 10 (hidden).
				if(firstVisibleItem+visibleItemCount>10){
					iv_back_top.setVisibility(View.VISIBLE);
				}else{
					iv_back_top.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onInitData() {
		// With extras, the header is filled from them with ids and display names; without, only
		// the ids get defaults and courseNav stays null until the first answer or failure builds
		// it with the default names.
		if(getIntent().getExtras()!=null){
			group_id = getIntent().getStringExtra("cate_group_id");
			child_id = getIntent().getStringExtra("cate_child_id");
			course_time = getIntent().getStringExtra("course_time");
			sort_type = getIntent().getStringExtra("sort_type");
			String child_name = getIntent().getStringExtra("cate_child_name");
			String course_time_name = getIntent().getStringExtra("course_time_name");
			String sort_type_name = getIntent().getStringExtra("sort_type_name");

			if(courseNav==null){
				courseNav = new BeanCourseNav();
			}
			courseNav.setCourse_group_id(group_id);
			courseNav.setCourse_cate_id(child_id);
			courseNav.setCourse_cate_name(child_name);
			
			courseNav.setCourse_time_id(course_time);
			courseNav.setCourse_time_name(course_time_name);
			
			courseNav.setCourse_sort_id(sort_type);
			courseNav.setCourse_sort_name(sort_type_name);
		}else{
			group_id = "allcate";
			child_id = null;
			course_time = "week";
			sort_type = "new";
		}
		// A footer reload retries the page after lastId, so it repeats the page that failed.
		listView.setOnReloadListener(new CommonFooter.OnReloadListener() {
			@Override
			public void reload() {
				onLoadMoreData();
			}
			@Override
			public void loadMore() {
			}
		});
		onLoadData();
	}
	/**
	 * Example: group "allcate", no child, time "week", sort "new" appends
	 * "&gcate=allcate&pub_time=week&order=new"; a non-empty child_id inserts "&cate_id=" after
	 * gcate.
	 */
	private String getBaseUrl(){
		String url = SgkRequestAPI.COURSE_LIST_NEW_TAB;
		if(TextUtils.isEmpty(child_id)){
			url+="&gcate="+group_id+"&pub_time="+course_time+"&order="+sort_type;
		}else{
			url+="&gcate="+group_id+"&cate_id="+child_id+"&pub_time="+course_time+"&order="+sort_type;
		}
		LogUtil.i(TAG, "url>>>>"+url);
		return url;
	}
	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetLinstener() {
		listView.setOnRefreshListener(this);
		view_loading.setOnClickListener(null);
	}
	/**
	 * Changes only the category pair, keeping course_time and sort_type, and reloads from the
	 * first page.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.seltaro.crafter4Android.refresh_course_list_by_cate_id".equals(action)){
				group_id = intent.getStringExtra("cate_group_id");
				child_id = intent.getStringExtra("cate_child_id");
				if(courseNav!=null){
					courseNav.setCourse_group_id(group_id);
					courseNav.setCourse_cate_id(child_id);
				}
				LogUtil.i(TAG, "group_id>>>"+group_id+">>>child_id>>>"+child_id);
				onLoadData();
			}
		}
	};
	@Override
	protected void onRegistReceiver() {
		IntentFilter filter = new IntentFilter();
		// Must match the action string checked in onReceive, or broadcasts arrive but are ignored.
		filter.addAction("com.seltaro.crafter4Android.refresh_course_list_by_cate_id");
		this.registerReceiver(broadcastReceiver,filter );
	}

	@Override
	protected void onUnRegistReceiver() {
		if(broadcastReceiver!=null){
			unregisterReceiver(broadcastReceiver);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			ActivityCourseNew.this.finish();
			break;
		}
	}
	@Override
	protected void onLoadData() {
		super.onLoadData();
		// Cleared first so the answer is treated as a new first page and replaces the list.
		lastId = null;
		// A next page still on its way is given up, so the footer can page the new list.
		if (listView.getLoading_status() == CommonFooter.LOADING_STATUS_LOADING) {
			listView.onLoadStop(null);
		}
		view_loading.setVisibility(View.VISIBLE);
		requestUrl = getBaseUrl();
		Request request = Request.getGetRequest(mContext, requestUrl, handler, true);
		DataLogic.onLoadData(request);
	}
	@Override
	public void onRefreshStarted(View view) {
		onLoadData();
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		LogUtil.i(TAG, "onLoadMoreData");
		// Same filter URL plus the cursor, e.g. "&last_id=abc"; assigning requestUrl makes any
		// pending first-page answer stale.
		String moreUrl = getBaseUrl()+("&last_id=" + lastId);
		requestUrl = moreUrl;
		// The footer keeps this URL, which onScrollToBottom compares to avoid requesting the same
		// page twice.
		listView.onLoadStart(moreUrl, null);
		Request request = Request.getGetRequest(mContext, moreUrl, handler, true);
		DataLogic.onLoadData(request);
	}

	@Override
	public void onScrollToBottom() {
		LogUtil.i(TAG,"onScrollToBottom");
		// Pages only when the footer status isn't 1, the list ends with a course item rather than
		// the header or empty row, and the next-page URL differs from the one the footer already
		// holds.
		if (listView.getLoading_status() != 1) {
			// 加载中，不执行加载操作
			if(datalist.size()>0){
				BaseSerializableBean lastBean = datalist.get(datalist.size()-1);
				if(lastBean instanceof BeanTabCourseInfo){//防止添加导航栏的时候重复刷新
					String moreUrl = getBaseUrl()+("&last_id=" + lastId);
					if(!moreUrl.equals(listView.getLoadingUrl())){
						onLoadMoreData();
					}
				}
			}
		}
	}

	@Override
	protected void onRefreshData() {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		LogUtil.i(TAG, result.getJson());
		// Stale answers end here without touching the spinner, refresh indicator or list.
		if (!result.getUrl().equals(requestUrl)) {
			return;
		}
		// Runs for every answer to the latest request, before any status check, so both the
		// spinner and the pull-to-refresh indicator end even when parsing fails.
		view_loading.setVisibility(View.GONE);
		pullToRefreshLayout.setRefreshComplete();
		BeanTabCourse parent = JsonParseUtil.parseBean(result.getJson(), BeanTabCourse.class);
		if (null != parent) {
			LogUtil.i(TAG, parent.toString());
			// COURSE_LIST_NEW_NO_MORE is accepted like 1 and its data is used, but it also calls
			// onLoad2End, so no further pages are requested.
			if (parent.getStatus()==1||parent.getStatus()==Code.COURSE_LIST_NEW_NO_MORE) {
				// First-page branch: it rebuilds the whole list, header first, and sets
				// isShowPrice from the header's sort id when one is set.
				if(TextUtils.isEmpty(lastId)){
					if(courseNav==null){
						courseNav = new BeanCourseNav();
						courseNav.setCourse_group_id("allcate");
						courseNav.setCourse_cate_id(null);
						courseNav.setCourse_cate_name(getResources().getString(R.string.sgk_course_cate_all));
						
						courseNav.setCourse_time_id("week");
						courseNav.setCourse_time_name(getResources().getString(R.string.sgk_course_time_week));
						
						courseNav.setCourse_sort_id("new");
						courseNav.setCourse_sort_name(getResources().getString(R.string.sgk_course_sort_new));
					}
					if(!TextUtils.isEmpty(courseNav.getCourse_sort_id())){
						if(courseNav.getCourse_sort_id().equals("material")||courseNav.getCourse_sort_id().equals("goods")){
							isShowPrice = true;
						}else{
							isShowPrice = false;
						}
					}
					datalist.clear();
					datalist.add(courseNav);
					if(parent.getData()!=null&&parent.getData().size()>0){
						datalist.addAll(parent.getData());
						// The cursor for the next page is the last_id of the last course just
						// received.
						lastId = parent.getData().get(parent.getData().size()-1).getLast_id();
					}else{
						// A first page with no courses still shows the header followed by the
						// empty placeholder row.
						datalist.add(new BeanTabCourseEmpty());
					}
					if (parent.getStatus()==Code.COURSE_LIST_NEW_NO_MORE) {
						listView.onLoad2End(null);
					}
					mAdpter.update(isShowPrice);
				}
				else {
					// Next-page branch: an empty page appends nothing and leaves lastId unchanged,
					// and the footer is then either ended or reset for further paging.
					if(parent.getData()!=null&&parent.getData().size()>0){
						datalist.addAll(parent.getData());
						lastId = parent.getData().get(parent.getData().size()-1).getLast_id();
					}
					if (parent.getStatus()==Code.COURSE_LIST_NEW_NO_MORE) {
						listView.onLoad2End(null);
					}else {
						listView.onLoadStop(null);
					}
					mAdpter.update(isShowPrice);
				}
			} else {
				loadFail();
			}
		} else {
			loadFail();
		}
	}
	/**
	 * A body that can't be parsed ends both loading indicators and then falls back like a failed
	 * status.
	 */
	protected void onParseJsonError() {
		super.onParseJsonError();
		view_loading.setVisibility(View.GONE);
		pullToRefreshLayout.setRefreshComplete();
		loadFail();
	}
	private void loadFail(){
		// A non-empty cursor means a later page failed, so the rows already shown stay and only
		// the footer shows the error; otherwise the list becomes the header plus the empty row.
		if (!TextUtils.isEmpty(lastId)) {
			listView.onLoadFail(null);
		} else{
			if(courseNav==null){
				courseNav = new BeanCourseNav();
				courseNav.setCourse_group_id("allcate");
				courseNav.setCourse_cate_id(null);
				courseNav.setCourse_cate_name(getResources().getString(R.string.sgk_course_cate_all));
				
				courseNav.setCourse_time_id("week");
				courseNav.setCourse_time_name(getResources().getString(R.string.sgk_course_time_week));
				
				courseNav.setCourse_sort_id("new");
				courseNav.setCourse_sort_name(getResources().getString(R.string.sgk_course_sort_new));
			}
			datalist.clear();
			datalist.add(courseNav);
			datalist.add(new BeanTabCourseEmpty());//加载失败时显示
			mAdpter.update(isShowPrice);
		}
	}
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
	}
	Dialog dialog;
	@Override
	public void navSelected(String group_id, String child_id,String class_type, String sort_type) {
		this.group_id = group_id;
		this.child_id = child_id;
		course_time = class_type;
		this.sort_type = sort_type;
		
		if(datalist!=null&&datalist.size()>0&&datalist.get(0) instanceof BeanCourseNav){
			courseNav = (BeanCourseNav)datalist.get(0);
		}
		
		if(sort_type.equals("material")||sort_type.equals("goods")){
			isShowPrice = true;
		}else{
			isShowPrice = false;
		}
		// An empty group together with child id "-1" leads to ActivityCourseOldCate instead of
		// reloading this list.
		if(TextUtils.isEmpty(group_id)&&"-1".equals(child_id)){
			Intent intent = new Intent(this,ActivityCourseOldCate.class);
			startActivity(intent);
			return;
		}
		onLoadData();
	}
	ExpandableListView expandableListView = null;
	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered only while the activity is in the foreground and removed
		// again in onPause.
		XUtils.registerFeedbackShake(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

	AdapterCourseCate adapterDemo;
	int cacheGroupid=-1;
	List<BeanCourseClassify> dataList = new ArrayList<BeanCourseClassify>();
}
