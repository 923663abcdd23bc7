/*
 * Shows one user's course list on the user home page, picked by a course-type argument that
 * selects the published, draft, collected or curriculum URL, and for the published type merges the
 * server pages with courses stored locally. onInitData builds the adapter over a shared list and
 * calls refreshData, which merges local courses and then sends a first-page GET whose reply
 * arrives in onParseJsonDataFromServer or onParseJsonDataFromCache. Scrolling to the bottom or
 * tapping the footer reload goes through onLoadMoreData, which pages on a cursor taken from the
 * last item. The argument stored on getRequest (0 for the first page, 99 for more) tells each
 * callback which kind of load it is handling. A broadcast receiver, registered for every type
 * except collected, triggers either a full refresh or a local-only merge.
 */
package com.seltaro.crafter4Android.fragments;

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
import android.widget.ProgressBar;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.adapters.AdaperUserCourse;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourse;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseData;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseItem;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.fragments.base.BaseUserHomeFragment;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 个人中心---课程
 */
public class FragmentUserHomeCourse extends BaseUserHomeFragment implements
		AbsListView.OnScrollListener, CommonFooter.OnReloadListener, OnRefreshListener {

	private String userId;
	private AdaperUserCourse adaperUserCourse;
	private List<BeanUserCourseItem> courseItems;
	private Request getRequest;
	private String url;
	/**
	 * On the refresh action it stores both extras in fields that LoadCourseFromDB and
	 * refreshDBData read. When both are empty it reloads from the network. Otherwise it only
	 * re-merges local courses, marking the one whose hand ID matches with the sync info.
	 */
	private BroadcastReceiver UserCoursesChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.seltaro.crafter4Android.userhome_refresh"
					.equals(intent.getAction())) {
				broadcastCourseSynchronInfo = intent
						.getStringExtra("coursemake_synchroninfo");
					broadcastCourseID = intent
							.getStringExtra("coursemake_id");
					if (TextUtils.isEmpty(broadcastCourseID)
							&& TextUtils.isEmpty(broadcastCourseSynchronInfo)) {
						refreshData(true);
					} else {
						refreshDBData();
					}
			}
		}
	};
	private String broadcastCourseID = null;
	private String broadcastCourseSynchronInfo = null;
	/**
	 * Message toasted by onNetTaskFinish; each successful parse sets it to null so no toast
	 * follows.
	 */
	private String netResult = "";
	/**
	 * Hand IDs of the local published courses from the latest DB load; deleteRepeatCourse drops
	 * list items with these IDs so a local course is not shown twice.
	 */
	private List<String> localEditIdsPublish = new ArrayList<String>();
	

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_publish;
	}

	@Override
	protected void onInitView() {
		Bundle arguments = getArguments();
		userId = arguments.getString("user_id");
		// The passed flag is overwritten: isSelf ends true only when userId is non-empty and
		// equals the logged-in user's ID.
		isSelf = arguments.getBoolean("is_self");
		if(!TextUtils.isEmpty(userId)){
			if(userId.equals(SgkUserInfoUtil.getUserId(context))){
				isSelf = true;
			}else{
				isSelf = false;
			}
		}else{
			isSelf = false;
		}
		index = arguments.getInt("index", 0);
		// The default of -1 matches no case in getUrl, so the URL stays empty.
		courseType = arguments.getInt("coursetype", -1);

		progressBar = (ProgressBar) findViewById(R.id.progress_refresh);

		listview = (MyListView) findViewById(R.id.listview);
		listview.setDividerHeight(0);
		listview.initListView(context, 0, 5);
		listview.setSelector(new ColorDrawable(getResources().getColor(
				R.color.sgk_transparent)));
		// 设置空白界面
		setListEmptyView(listview, courseType,isSelf);
	}

	@Override
	protected void onInitData() {
		// This same list instance is given to the adapter, so later clear and addAll calls change
		// what it shows once it is notified.
		courseItems = Collections
				.synchronizedList(new ArrayList<BeanUserCourseItem>());
		adaperUserCourse = new AdaperUserCourse(userId, courseType, context, courseItems, listview);
		listview.setAdapter(adaperUserCourse);

		url = getUrl(courseType);
		// 刷新
		refreshData(true);
	}

	/**
	 * 获取请求数据的URL
	 * 
	 * @param courseType
	 * @return
	 */
	private String getUrl(final int courseType) {
		String url = "";
		// Types 3, 4 and any other unlisted value fall to default and return "". For example, type
		// 1 gives the draft URL followed by "&uid=" and the user ID.
		switch (courseType) {
		case 0:
			url = SgkRequestAPI.USERHOME_COURSE_PUBLISH + "&uid=" + userId;
			break;
		case 1:
			url = SgkRequestAPI.USERHOME_COURSE_DRAFT + "&uid=" + userId;
			break;
		case 2:
			url = SgkRequestAPI.USERHOME_COURSE_COLLECT + "&uid=" + userId;
			break;
		case 5:
			url = SgkRequestAPI.USERHOME_CURRICULUM + "&uid=" + userId;
			break;

		default:
			break;
		}
		return url;
	}

	/** 只用本地数据库的数据来刷新列表 **/
	@Override
	public void refreshDBData(){
		/** 保存数据库中本地课程的ID **/
		if (courseType == 0) {
			// Unlike the first-page path, the current list is not cleared. Any entries whose IDs
			// are local are removed, and the fresh local rows are put in front. For example, [A,
			// X, Y] with A local becomes [A', X, Y], with A' carrying the new sync info.
			localEditIdsPublish.clear();
			CourseDao courseDao = CourseDao.getInstance(context);
			List<BeanUserCourseItem> findLocalCourse = courseDao
					.findLocalCourse(1, userId);
			for (BeanUserCourseItem beanUserCourseItem : findLocalCourse) {
				if (beanUserCourseItem.getHand_id().equals(broadcastCourseID)) {
					beanUserCourseItem
							.setLocalCourseRunningInfo(broadcastCourseSynchronInfo);
				}
				localEditIdsPublish.add(beanUserCourseItem.getHand_id());
			}
			deleteRepeatCourse(courseItems);
			courseItems.addAll(0, findLocalCourse);
			adaperUserCourse.notifyDataSetChanged(courseItems);
		}
	}
	
	@Override
	public void refreshData(boolean isShowLoadToastIfExist) {
		// Local courses are merged first so they can show before the network reply arrives.
		LoadCourseFromDB();
		if (courseType == 0) {
			adaperUserCourse.notifyDataSetChanged(courseItems);
		}
		// No request is sent while a refresh is running or while the list's loading status is 1.
		if (!isRefreshing
				&& 1 != listview
						.getLoading_status()) {
			listview.onLoadStop(null);
			getRequest = Request.getGetRequest(context, url, handler,
					isShowLoadToastIfExist);
			// A 5-minute cache time (300000 ms) with argument 0 marks this as a first-page load.
			getRequest.setCacheTime(1000 * 60 * 5);
			getRequest.setArgument(0);
			DataLogic.onLoadData(getRequest);
		}
	}

	/**发布类型数据，需要从数据库取参与二次合并**/
	private synchronized void LoadCourseFromDB() {
		/** 保存数据库中本地课程的ID **/
		if (courseType == 0) {
			// Same merge as refreshDBData, but without notifying the adapter; the callers do that.
			localEditIdsPublish.clear();
			CourseDao courseDao = CourseDao.getInstance(context);
			List<BeanUserCourseItem> findLocalCourse = courseDao
					.findLocalCourse(1, userId);
			for (BeanUserCourseItem beanUserCourseItem : findLocalCourse) {
				if (beanUserCourseItem.getHand_id().equals(broadcastCourseID)) {
					beanUserCourseItem
							.setLocalCourseRunningInfo(broadcastCourseSynchronInfo);
				}
				localEditIdsPublish.add(beanUserCourseItem.getHand_id());
			}
			deleteRepeatCourse(courseItems);
			courseItems.addAll(0, findLocalCourse);
		}
	}
	
	@Override
	protected void onLoadMoreData() {
		// More is loaded only when the list has an item to take a cursor from.
		if (!isRefreshing && !courseItems.isEmpty()
				&& 1 != listview
						.getLoading_status()) {
			// 点击加载更多
			BeanUserCourseItem beanUserCourseItem = courseItems
					.get(courseItems.size() - 1);
			if (beanUserCourseItem != null) {
				String theUrl = "";
				// Collected courses page by the last item's lasttime; every other type pages by
				// its hand ID, e.g. url + "&id=" + lastHandId.
				if (courseType == 2) {
					String lastTime = beanUserCourseItem.getLasttime();
					if (!TextUtils.isEmpty(lastTime)) {
						theUrl = url + "&lasttime=" + lastTime;
					}
				} else {
					String lastHandId = beanUserCourseItem.getHand_id();
					if (!TextUtils.isEmpty(lastHandId)) {
						theUrl = url + "&id=" + lastHandId;
					}
				}
				getRequest = Request.getGetRequest(context, theUrl, handler,
						true);
				// A cache time of 0 keeps pages from being served from cache. Argument 99 routes
				// the reply to the load-more branches.
				getRequest.setCacheTime(0);
				getRequest.setArgument(99);
				listview.onLoadStart(getRequest.getDataUrl(), null);
				DataLogic.onLoadData(getRequest);
			} else {
				ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
				listview.onLoadFail(null);
			}
		}
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		int page = getRequest.getArgument();
		if (result != null) {
			BeanUserCourse beanUserCourse = JsonParseUtil.getBean(
					result.getJson(), BeanUserCourse.class);
			if (beanUserCourse != null) {
				if (1 == beanUserCourse.getStatus()) {
					BeanUserCourseData data = beanUserCourse.getData();
					if (data != null) {
						List<BeanUserCourseItem> responseItems = data.getList();
						if (responseItems != null) {
							// First page: the list is cleared, local courses are loaded back at
							// the front, and the server items are appended after removing
							// duplicates.
							if (page == 0) {
								// 下拉刷新---清空list
								// 更新资源
								updateUserHomeNavi(index, data.getCount());
								courseItems.clear();
								// 首先从数据库加载同步中课程的信息，加上网络数据，一起加入课程列表
								LoadCourseFromDB();
							} else {
								// 加载更多
								listview.onLoadStop(null);
							}
							deleteRepeatCourse(responseItems);
							courseItems.addAll(responseItems);
							
							adaperUserCourse.notifyDataSetChanged(courseItems);
							netResult = null;
							return;
						}
					}
				} else if (-110603 == beanUserCourse
						.getStatus()) {
					// 请求第0页数据时ResultCode==-110603的处理：清空list
					if (page == 0) {
						// 更新资源
						updateUserHomeNavi(index, "0");
						// On the first page this status is handled as an empty result, and the nav
						// count is set to "0". On later pages it marks the end of the list.
						courseItems.clear();
						// 首先从数据库加载同步中课程的信息，一起加入课程列表
						LoadCourseFromDB();
						adaperUserCourse.notifyDataSetChanged(courseItems);

					} else {
						listview.onLoad2End(null);
					}
					netResult = null;
					return;
				} else {
					// Any other status keeps the server's info text for the finish toast.
					netResult = beanUserCourse.getInfo();
					if (page != 0) {
						listview.onLoadFail(null);
					}
					return;
				}
			}
		}
		// Reached when the result, the parsed bean or its data or list is null.
		netResult = getString(R.string.sgk_tip_data_parse_error);
		if (page != 0) {
			listview.onLoadFail(null);
		}
	}
	
	/**发布类型时，从列表中移除与本地课程ID重复的项**/
	private void deleteRepeatCourse(List<BeanUserCourseItem> courseItems){
		if (courseType == 0) {
			// Matches are gathered first and removed afterwards, so the list is not changed while
			// it is being iterated. The parameter can be the field list or a server reply.
			List<BeanUserCourseItem> repeatCourseItems = new ArrayList<BeanUserCourseItem>();
			for (BeanUserCourseItem courseItem : courseItems) {
				if (localEditIdsPublish.contains(courseItem.getHand_id())) {
					repeatCourseItems.add(courseItem);
				}
			}
			courseItems.removeAll(repeatCourseItems);
		}
	}

	@Override
	protected void onParseJsonDataFromCache(Bean result) {
		BeanUserCourse beanUserCourse = JsonParseUtil.getBean(
				result.getJson(), BeanUserCourse.class);
		BeanUserCourseData data = beanUserCourse.getData();
		List<BeanUserCourseItem> responseItems = data.getList();
		// A cached reply is merged the same way as a first-page server reply.
		courseItems.clear();
		LoadCourseFromDB();
		deleteRepeatCourse(responseItems);
		courseItems.addAll(responseItems);
		// 更新资源
		updateUserHomeNavi(index, data.getCount());
		adaperUserCourse.notifyDataSetChanged(courseItems);
	}
	
	

	@Override
	protected void onNetTaskStart() {
		// The progress bar is shown only for first-page loads; load-more progress is shown in the
		// list footer.
		if (getRequest.getArgument() == 0) {
			setProgressVisible(true);
		}
	}

	@Override
	protected void onParseJsonError() {
		netResult = getString(R.string.sgk_tip_network_failed);
		if (getRequest.getArgument() != 0) {
			listview.onLoadFail(null);
		}
	}

	@Override
	protected void onNetTaskFinish() {
		if (getRequest.getArgument() == 0) {
			setProgressVisible(false);
		}
		if (!TextUtils.isEmpty(netResult)) {
			// The toast is shown only when this fragment's index is the page currently shown by
			// the activity.
			if (index == ActivityUserHome.current_page) {
				ToastUtil.show(context, netResult);
			}
		}
		adaperUserCourse.notifyDataSetChanged();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetListener() {
		listview.setOnScrollListener(this);
		listview.setOnRefreshListener(this);
		listview.setOnReloadListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void reload() {
		// 点击底部FooterView的重新加载事件
		onLoadMoreData();
	}

	@Override
	public void loadMore() {
		// Do load more
		onLoadMoreData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		LogUtil.e(TAG, "onScroll---" + index);
		ActivityUserHome activityUserHome = (ActivityUserHome) getActivity();
		if (activityUserHome != null) {
			ViewPager viewPager = activityUserHome.mViewPager;
			// Only the page being shown passes its scroll position to the parent scroll view.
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

	@Override
	public void onRefreshStarted(View view) {
	}

	@Override
	protected void onRegistReceiver() {
		// The collected type never registers the receiver; onUnRegistReceiver checks the same
		// condition so both stay in step.
		if (2 != courseType) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.seltaro.crafter4Android.userhome_refresh");
			context.registerReceiver(UserCoursesChangeReceiver, intentFilter);
		}
	}

	@Override
	protected void onUnRegistReceiver() {
		if (2 != courseType) {
			if (UserCoursesChangeReceiver != null) {
				context.unregisterReceiver(UserCoursesChangeReceiver);
			}
		}
	}
}
