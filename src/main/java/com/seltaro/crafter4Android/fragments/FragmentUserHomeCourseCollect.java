/*
 * Shows a user's collected courses as one paged list filtered by category tabs. onInitData builds
 * the adapter over a synchronized list, derives the tab and list URLs, then fetches the tabs;
 * getTabListResult builds the pager from them and refreshes the list for the tab at savePos.
 * Selecting a tab rewrites url with that tab's cate_id and refreshes, while reaching the list
 * bottom requests the next page keyed on the last item. Responses reach onParseJsonDataFromServer,
 * which uses the request argument (0 for a refresh, 99 for a footer page) to choose between
 * replacing and appending. onNetTaskFinish shows any stored message and starts a deferred tab
 * refresh.
 */
package com.seltaro.crafter4Android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.adapters.AdaperUserCourse;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourse;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseData;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseItem;
import com.seltaro.crafter4Android.bean.receive.UserHomeCourseCollectTabBean;
import com.seltaro.crafter4Android.bean.receive.UserHomeCourseCollectTabDataBean;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.fragments.base.BaseUserHomeFragment;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.CustomViewPager;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;
import com.seltaro.crafter4Android.widgets.smarttablayout.CourseCollectSecondFragment;
import com.seltaro.crafter4Android.widgets.smarttablayout.FragmentPagerItem;
import com.seltaro.crafter4Android.widgets.smarttablayout.FragmentPagerItemAdapter;
import com.seltaro.crafter4Android.widgets.smarttablayout.FragmentPagerItems;
import com.seltaro.crafter4Android.widgets.smarttablayout.IndicatorEnum;
import com.seltaro.crafter4Android.widgets.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * Acts as its own list refresh, reload, scroll and adapter listener; loads run through getRequest,
 * whose argument tells the overridden parse and finish hooks which kind of load produced a
 * response.
 */
public class FragmentUserHomeCourseCollect extends BaseUserHomeFragment 
								implements OnRefreshListener, CommonFooter.OnReloadListener, 
								AbsListView.OnScrollListener,AdaperUserCourse.CancelAllItem{
	public static final String 				KEY_DEMO  = "demo";
	private AdaperUserCourse  				adaperUserCourse;
	/**
	 * Holds only the latest request, so a new refresh or footer load replaces the one the parse
	 * and finish hooks inspect.
	 */
	private Request  						getRequest;
	/**
	 * The value passed in the arguments is overwritten in onInitView by comparing userId with the
	 * logged-in user; it is later handed to setListEmptyView.
	 */
	protected boolean 						isSelf = false;
	protected int 							index;        // 对应的parents中的viewpager索引位置
	protected int 							courseType = -1;   // 对应AdapterUserCourse中的courseType
	/**
	 * Message for onNetTaskFinish to toast; null or empty means the last load needs no message.
	 */
	private String 							netResult = "";
	private List<BeanUserCourseItem>   		courseItems;
	/**
	 * Both broadcast values are read in userCoursesChangeReceiver to choose between a network
	 * refresh and refreshDBData.
	 */
	private String 							broadcastCourseID = null;
	private String 							broadcastCourseSynchronInfo= null;
	private String	userId;

	private IndicatorEnum indicatorEnum;
	private CustomViewPager viewPager;
	private SmartTabLayout viewPagerTab;//tab装载layout
	private FragmentPagerItems pages;//tab页面内容
	private FragmentPagerItemAdapter fragmentPagerItemAdapter;//适配器

	/**
	 * Being static, the value is shared by every instance of this fragment until onDestroy sets it
	 * back to 0.
	 */
	private static int savePos = 0; // 静态变量唯一,用来记录当前item位置
	/**
	 * Set by a tab selection; while set, footer responses are dropped and the next successful page
	 * empties the list before adding its items.
	 */
	private boolean clearCourseItem = false;
	/**
	 * Refresh URL for the selected tab; footer loads append a paging cursor to it.
	 */
	private String url;
	private String tabUrl;
	/**
	 * Replaced wholesale in getTabListResult; entry i matches tab i and pager page i, which is how
	 * a selected position maps to a cate_id.
	 */
	private List<UserHomeCourseCollectTabDataBean> tabList = new ArrayList<UserHomeCourseCollectTabDataBean>();
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_userhome_course_collect;
	}
	@Override
	protected void onInitView() {
		Bundle extras = getArguments();
		userId = extras.getString("user_id");
		isSelf = extras.getBoolean("is_self");
		if(!TextUtils.isEmpty(userId) && userId.equals(SgkUserInfoUtil.getUserId(context))){
			isSelf = true;
		}else{
			isSelf = false;
		}
		index = extras.getInt("index", 0);
		courseType = extras.getInt("coursetype", -1);
		// The "demo" argument must name an IndicatorEnum constant; Enum.valueOf throws on an
		// unknown name and on null.
		indicatorEnum= IndicatorEnum.valueOf(extras.getString("demo"));
		//设置viewpager layout
		ViewGroup tab = (ViewGroup)findViewById(R.id.tab);
		// Inflates the indicator's own layout into the tab container before the SmartTabLayout
		// inside it is looked up.
		tab.addView(LayoutInflater.from(getActivity()).inflate(indicatorEnum.layoutResId, tab, false));
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);//容器
		
		listview = (MyListView) findViewById(R.id.listview_course_collect);
		listview.setMaxNumPerPage(5);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_refresh_course_collect);
		viewPager.setIsPagingEnable(false);
		viewPagerTab = (SmartTabLayout) findViewById(R.id.smartTabLayoutTab);
		indicatorEnum.setup(viewPagerTab);
		pages = new FragmentPagerItems(getActivity());
		//设置tab页面内容跟适配器匹配
		fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
	}
	
	/**
	 * Gives the tab at position white text on course_collect_tab_bg and every other tab red2_light
	 * text on a transparent background; each index below tabList.size() must have a tab view.
	 */
	private void setDefaultTabColor(int position){
		TextView tv = (TextView)viewPagerTab.getTabAt(position); 
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setBackgroundResource(R.drawable.course_collect_tab_bg);
		for (int i = 0; i < tabList.size(); i++) {
			if (i != position) {
				TextView tabTv = (TextView)viewPagerTab.getTabAt(i);
				tabTv.setTextColor(getResources().getColor(R.color.red2_light));
				tabTv.setBackgroundResource(R.drawable.transparent);
			}
		}
	}
	
	@Override
	protected void onInitData() {
		// The same list reference is handed to the adapter, so clearing or filling it here changes
		// what the adapter shows.
		courseItems = Collections.synchronizedList(new ArrayList<BeanUserCourseItem>());
		adaperUserCourse = new AdaperUserCourse(userId, courseType,context,courseItems,listview,this);
		listview.setAdapter(adaperUserCourse);
		
		// getUrl must run first because getTabList reads tabUrl; until tabs arrive url uses cid=0.
		getUrl();
		getTabList();
	}
	private void getUrl(){
		tabUrl = SgkRequestAPI.COURSE_COLLECT_LIST + "&uid=" + userId + "&catelist=1";
		// For userId "42" this gives COURSE_COLLECT_LIST_DETAILS + "&uid=42&cid=0&lasttime=0".
		url = SgkRequestAPI.COURSE_COLLECT_LIST_DETAILS + "&uid=" + userId + "&cid=0&lasttime=0";
	}
	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetListener() {
		listview.setOnScrollListener(this); 
		listview.setOnRefreshListener(this);
		listview.setOnReloadListener(this);
		
		viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Position 0 is the prepended "全部" tab with cate_id "0", so selecting it rebuilds
				// the same cid=0 URL used before tabs loaded.
				savePos = position;
				clearCourseItem = true;
				LogUtil.e(TAG, "onPageSelected is run,position=" + position);
				setDefaultTabColor(position);
				/**根据tab更改url*/
				url = SgkRequestAPI.COURSE_COLLECT_LIST_DETAILS + "&uid=" + userId + "&cid=" + tabList.get(position).getCate_id() +"&lasttime=0";
				// If a footer load is running, refreshData returns at once and onNetTaskFinish
				// starts this refresh later because clearCourseItem is set.
				refreshData(true);
			}
			
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				LogUtil.e(TAG, "onPageScrolled is run,position=" + position + ",positionOffset=" + positionOffset + ",positionOffsetPixels=" + positionOffsetPixels);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				LogUtil.e(TAG, "onPageScrollStateChanged is run,position=" + state);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * 下拉刷新/自动刷新
	 */
	@Override
	public void refreshData(boolean reloadIfExist) {
		// Returns without loading while a refresh runs or the list footer reports status 1.
		if(isRefreshing || 1 == listview.getLoading_status()){
			return;
		}

		progressBar.setVisibility(View.VISIBLE);
		
		listview.onLoadStop(null);
		// Cache time 0 and argument 0 mark this as a full refresh that replaces the list in
		// onParseJsonDataFromServer.
		getRequest = Request.getGetRequest(context, url,handler,reloadIfExist);
		getRequest.setCacheTime(0l);
		getRequest.setArgument(0);
		DataLogic.onLoadData(getRequest);
	}

	@Override
	public void onRefreshStarted(View view) {
		
	}
	
	@Override
	public void onScrollToBottom() {
		LogUtil.e("onScrollToBottom is run");
		// Bottom-of-list scrolling is routed to onLoadMoreData.
		onLoadMoreData();
	}
	@Override
	public void reload() {
		
	}
	/**
	 * 底部加载
	 */
	@Override
	public void loadMore() {
		if(isRefreshing || 1 == listview.getLoading_status()){
			return;
		}
		
			// The last loaded item supplies the paging cursor: lasttime when courseType is 2,
			// hand_id otherwise.
			BeanUserCourseItem beanUserCourseItem = courseItems.get(courseItems.size()-1);
			String theUrl = "";
			if(beanUserCourseItem != null){
				if(courseType == 2) { 
					//已收藏
					String lastTime = beanUserCourseItem.getLasttime();
					if (!TextUtils.isEmpty(lastTime)) {
						theUrl = url + "&lasttime=" + lastTime;
					} 
				} else {
					String lastHandId = beanUserCourseItem.getHand_id();
					if(!TextUtils.isEmpty(lastHandId)){
						theUrl = url + "&id=" + lastHandId;
					} 
				}
				getRequest = Request.getGetRequest(context, theUrl, handler, true);
				getRequest.setCacheTime(0l);
				// Argument 99 marks a footer page, which onParseJsonDataFromServer appends instead
				// of replacing.
				getRequest.setArgument(99);
				// Puts the footer into its loading state for this request's URL.
				listview.onLoadStart(getRequest.getDataUrl(),null);
				DataLogic.onLoadData(getRequest);
			} else {
				ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
				listview.onLoadFail(null);
			}
	}
	
	private void deleteRepeatCourse(List<BeanUserCourseItem> courseItems) {
	}
	
	@Override
	protected void onParseJsonDataFromCache(Bean result) {
	}
	
	@Override
	protected void onLoadMoreData() {
		if(isRefreshing || 1 == listview.getLoading_status()){
			return;
		}
			List<BeanUserCourseItem> items = courseItems;
			// Same cursor choice as loadMore: courseType 2 pages by the last item's lasttime,
			// other types by its hand_id.
			BeanUserCourseItem cItem = items.get(items.size()-1);
			String theUrl = "";
			if(cItem != null){
				if(courseType == 2) { 
					//已收藏
					String lastTime = cItem.getLasttime();
					if (!TextUtils.isEmpty(lastTime)) {
						theUrl = url + "&lasttime=" + lastTime;
					} 
				} else {
					String lastHandId = cItem.getHand_id();
					if(!TextUtils.isEmpty(lastHandId)){
						theUrl = url + "&id=" + lastHandId;
					} 
				}
				getRequest = Request.getGetRequest(context, theUrl, handler, true);
				getRequest.setCacheTime(0l);
				// Argument 99 makes the response an appended footer page.
				getRequest.setArgument(99);
				listview.onLoadStart(getRequest.getDataUrl(),null);
				DataLogic.onLoadData(getRequest);
			} else {
				ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
				listview.onLoadFail(null);
			}
	}
	
	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		int argument = getRequest.getArgument();
		// A footer page that belongs to the previous tab is dropped; onNetTaskFinish loads the selected tab.
		if(argument != 0 && clearCourseItem){
			return;
		}
		if(result!=null){
			BeanUserCourse beanUserCourse = JsonParseUtil.getBean(result.getJson(), BeanUserCourse.class);
			if(beanUserCourse!=null){
				progressBar.setVisibility(View.GONE);
				// Status 1 is success; -110603 is handled as no more data, emptying the list on a
				// refresh and marking the footer as ended on a footer page.
				if(1 != beanUserCourse.getStatus()){
					if(-110603 == beanUserCourse.getStatus()){
						netResult = null;
						if(argument == 0){ // 下拉刷新
							courseItems.clear();
							adaperUserCourse.notifyDataSetChanged(courseItems,savePos);
							return;
						}
						//最后一页
						listview.onLoad2End(null);
						return;
					}
					// Any other non-1 status keeps the server's info text for the toast in
					// onNetTaskFinish.
					netResult = beanUserCourse.getInfo();
					
					if(argument != 0){
						listview.onLoadFail(null);
					}
					return;
				}
				BeanUserCourseData data = beanUserCourse.getData();
				if(data!=null){
					List<BeanUserCourseItem> responseItems = data.getList();
					if(responseItems!=null ){
						// A refresh updates the count shown in the parent navigation at index and
						// replaces the list contents.
						if(argument == 0){//正常刷新
							if(!TextUtils.isEmpty(data.getCount())){
								updateUserHomeNavi(index,data.getCount());
							}
							courseItems.clear();
						} else {
							listview.onLoadStop(null);
						}
						// After a tab switch the list is emptied once more and the flag cleared,
						// so later footer pages append normally.
						if(clearCourseItem){
							courseItems.clear();
							clearCourseItem = false;
						}
						deleteRepeatCourse(responseItems);
						courseItems.addAll(responseItems);
						adaperUserCourse.notifyDataSetChanged(courseItems,savePos);
						netResult = null;
						return;
					}
				}
			}
		}
		// Reached when the result, the parsed bean, its data or its list is null.
		netResult = getString(R.string.sgk_tip_data_parse_error);
		if(argument != 0){
			listview.onLoadFail(null);
		}
	}
	@Override
	protected void onNetTaskFinish() {
		if(getRequest.getArgument() == 0){
			// Only a refresh hides the progress view; footer loads use the list footer instead.
			setProgressVisible(false);
		}
		// Toasts only when this fragment's index is the page currently shown in ActivityUserHome.
		if(!TextUtils.isEmpty(netResult) && index == ActivityUserHome.current_page){
			ToastUtil.show(context, netResult);
		}
		adaperUserCourse.notifyDataSetChanged();
		// A tab was selected while a footer load was running, so its refresh starts now.
		if(getRequest.getArgument() != 0 && clearCourseItem){
			listview.onLoadStop(null);
			refreshData(true);
		}
	}
	
	/**
	 * 注册广播
	 */
	@Override
	protected void onRegistReceiver() {
		// Registration and unregistration use the same courseType check, so the receiver is
		// unregistered only when it was registered.
		if(2!=courseType){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.seltaro.crafter4Android.userhome_refresh");
			context.registerReceiver(userCoursesChangeReceiver, intentFilter);
		}
	}
	
	@Override
	protected void onUnRegistReceiver() {
		if(2!=courseType){
			if(userCoursesChangeReceiver!=null){
				context.unregisterReceiver(userCoursesChangeReceiver);
			}
		}
	}
	
	private BroadcastReceiver userCoursesChangeReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.seltaro.crafter4Android.userhome_refresh".equals(intent.getAction())){
				broadcastCourseSynchronInfo = intent.getStringExtra("coursemake_synchroninfo");
				broadcastCourseID = intent.getStringExtra("coursemake_id");
				
				// With neither extra present the whole list reloads from the network; otherwise
				// refreshDBData handles the change.
				if(TextUtils.isEmpty(broadcastCourseID) && TextUtils.isEmpty(broadcastCourseSynchronInfo)){
					refreshData(true);
					return;
				}
				refreshDBData();
			}
		}
	};
	
	@Override
	protected void onParseJsonError() {
		// Stores the network failure text for onNetTaskFinish and fails the footer when a footer
		// page was loading.
		netResult = getString(R.string.sgk_tip_network_failed);
		if(getRequest.getArgument()!= 0){
			listview.onLoadFail(null);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		LogUtil.e(TAG, "onScroll---" + index);
		ActivityUserHome activityUserHome = (ActivityUserHome) getActivity();
		//当前滚动的是具有焦点的列表,才自动滚动外部的大ScrollView
		if (null != activityUserHome) {
			ViewPager viewPager = activityUserHome.mViewPager;
			// Only the list whose index matches the outer pager's current page drives the parent
			// scroll view.
			if (viewPager.getCurrentItem() == index) {
				ViewGroupScrollView myScrollView = activityUserHome.myScrollView;
				updateParentsViewArgument(myScrollView,view,firstVisibleItem);
			}
		}
	}
	
	public void getTabList(){
		LogUtil.e("tabUrl="+tabUrl);
		// Each of the three data callbacks, from the database or the network, goes through
		// getTabListResult; a failure only toasts the reason.
		final LoadDataRequest loadDataRequest = getAsyncRequest(getActivity(),tabUrl ,HttpType.GET,null,new LoadDataCallBack() {
			@Override
			protected void onDataFromDBNotRefresh(String json) {
				getTabListResult(json);
			}
			@Override
			protected void onDataFromDBNeedRefresh(String json) {
				getTabListResult(json);
			}
			@Override
			protected void onDataFromNetSuccess(String json) {
				getTabListResult(json);
			}

			@Override
			protected void onLoadDataFailed(String failReason) {
                ToastUtil.show(context,failReason);
			}
		});
		loadDataRequest.needSave2DB = true;
		// Cached tab data is kept for 300000 ms, which is five minutes.
		loadDataRequest.cacheTime = 300000L;
		loadDataRequest.loadFromNet = true;
		LoadDataLogic.getInstance(context).loadData(loadDataRequest);
	}
	
	private void getTabListResult(String json){
		if(!TextUtils.isEmpty(json)){
			UserHomeCourseCollectTabBean beanParsed = JsonParseUtil.parseBean(json, UserHomeCourseCollectTabBean.class);
			if(null != beanParsed){
				progressBar.setVisibility(View.GONE);
				if (beanParsed.getStatus() == 1) {
					tabList = beanParsed.getData();
					// With no tabs an empty view is shown and no list refresh is started.
					if(tabList == null ||tabList.size() == 0){
						setListEmptyView(listview,courseType,isSelf);
					}else{
						// Prepends an all-categories tab with cate_id "0", which matches the
						// initial cid=0 URL.
						tabList.add(0,new UserHomeCourseCollectTabDataBean("0","全部"));
						 // Removes tabs with an empty name, an empty cate_id or a cate_id of
						 // "false"; removing through the iterator avoids a
						 // ConcurrentModificationException.
						 for (Iterator<UserHomeCourseCollectTabDataBean> iterator = tabList.iterator(); iterator
								.hasNext();) {
							 UserHomeCourseCollectTabDataBean dataBean = iterator.next();
							 if(TextUtils.isEmpty(dataBean.getCate_name()) || TextUtils.isEmpty(dataBean.getCate_id()) || dataBean.getCate_id().equals("false")){
								 iterator.remove();
							 }
						}
						 // Clearing first keeps the pages from being duplicated when this method
						 // runs again for newer data.
						 pages.clear();
						 for (UserHomeCourseCollectTabDataBean dataBean : tabList) {
							pages.add(FragmentPagerItem.of(dataBean.getCate_name(),CourseCollectSecondFragment.class));
						}
						 fragmentPagerItemAdapter.notifyDataSetChanged();
						viewPager.setAdapter(fragmentPagerItemAdapter);
						viewPagerTab.setViewPager(viewPager);
						//设置当前tab背景颜色,其余tab颜色默认
						if(viewPagerTab.getTabAt(savePos)!= null){
							TextView tv = (TextView)viewPagerTab.getTabAt(savePos); 
							tv.setTextColor(getResources().getColor(R.color.white));
							tv.setBackgroundResource(R.drawable.course_collect_tab_bg);
							for (int i = 0; i < tabList.size(); i++) {
								if (i != savePos) {
									TextView tabTv = (TextView)viewPagerTab.getTabAt(i);
									tabTv.setTextColor(getResources().getColor(R.color.red2_light));
									tabTv.setBackgroundResource(R.drawable.transparent);
								}
							}
						}
					
						
						/**tab页面 与 分页数据 匹配*/
						if(tabList != null && savePos < tabList.size() && tabList.get(savePos)!= null && tabList.get(savePos).getCate_id() != null){
							url = SgkRequestAPI.COURSE_COLLECT_LIST_DETAILS + "&uid=" + userId + "&cid=" + tabList.get(savePos).getCate_id() +"&lasttime=0";
						}
					refreshData(true);
					}
				}
			}
		}
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	// Needed because savePos is static and would otherwise carry the selected tab into the
    	// next instance.
    	savePos = 0;//重置记录为0
    }
	@Override
	public void cancelCurrentAllItemComplete(int position) {
		
	}
}
