/*
 * Shows a user's collected courses as a paged list inside one tab of the user home screen.
 * onInitView reads the fragment arguments and fills the tab strip. onInitData builds the adapter
 * and URLs and starts the first refresh. Results arrive through onParseJsonDataFromServer or
 * onParseJsonError, followed by onNetTaskFinish. Refreshes and page loads share the getRequest
 * field, whose argument (0 for a refresh, 99 for a page load) tells those callbacks which kind of
 * request finished. A broadcast can start a refresh, and scroll events reach the host activity's
 * shared scroll view only while this tab is the current page.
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

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.adapters.AdaperUserCourse;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseItem;
import com.seltaro.crafter4Android.bean.receive.BeanUserCourseVideoCollectData;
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
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;
import com.seltaro.crafter4Android.widgets.smarttablayout.IndicatorEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * @Description 个人主页 收藏课程tab fragment
 */
public class FragmentUserHomeVideoCourseCollect extends BaseUserHomeFragment implements OnRefreshListener, CommonFooter.OnReloadListener, AbsListView.OnScrollListener, AdaperUserCourse.CancelAllItem {
    /**
     * Argument key whose string value must be the name of an IndicatorEnum constant; that constant
     * chooses the layout inflated into the tab strip.
     */
    public static final String KEY_DEMO = "demo";
    private AdaperUserCourse adaperUserCourse;
    /**
     * Backing list shared with the adapter and wrapped as synchronized in onInitData; refreshes
     * replace its contents while page loads append to it.
     */
    private List<BeanUserCourseItem> courseItems;
    private String userId;
    protected boolean isSelf = false;
    protected int index;
    /**
     * Course kind from the "coursetype" argument: 6 selects the video collection URL, page-number
     * paging and a hidden tab strip; 2 pages by lasttime and skips the broadcast receiver; any
     * other value pages by hand id.
     */
    protected int courseType = -1;
    private IndicatorEnum indicatorEnum;
    private String url, tabUrl;
    /**
     * Holds only the most recent request, and the callbacks read its argument, so starting a new
     * load before the previous one reports changes what they see.
     */
    private Request getRequest;
    /**
     * Message toasted by onNetTaskFinish; successful parses set it to null so nothing is shown.
     */
    private String netResult = "";
    private String broadcastCourseID = null;
    private String broadcastCourseSynchronInfo = null;
    /**
     * When set, the next successful parse empties the list once more before adding rows, then
     * resets the flag.
     */
    private boolean clearCourseItem = false;
    /**
     * Page number used only in courseType 6 load-more URLs.
     */
    private int currentPage = 1;

    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_fragment_userhome_course_collect;
    }

    @Override
    protected void onInitView() {
        // Arguments must be set, because the next line reads from the bundle directly.
        Bundle args = getArguments();
        userId = args.getString("user_id");
        isSelf = args.getBoolean("is_self");
        // The is_self argument is overwritten here, so the final value depends only on whether
        // userId matches the signed-in user's ID.
        if (!TextUtils.isEmpty(userId) && userId.equals(SgkUserInfoUtil.getUserId(context))) {// 如果用户ID与当前用户相同，同样认为这是自我个人主页
            isSelf = true;
        } else {
            isSelf = false;
        }
        index = args.getInt("index", 0);
        courseType = args.getInt("coursetype", -1);
        // Enum.valueOf throws if the "demo" string is missing or names no constant.
        indicatorEnum = IndicatorEnum.valueOf(args.getString(KEY_DEMO));
        ViewGroup tab = (ViewGroup) findViewById(R.id.tab);
        tab.addView(LayoutInflater.from(getActivity()).inflate(indicatorEnum.layoutResId, tab, false));
        listview = (MyListView) findViewById(R.id.listview_course_collect);
        listview.setMaxNumPerPage(5);
        progressBar = (ProgressBar) findViewById(R.id.progress_refresh_course_collect);
        if (courseType == 6) {
            tab.setVisibility(View.GONE);
        } else {
            tab.setVisibility(View.VISIBLE);
        }

    }



    private void setDefaultTabColor(int currentPos) {
    }

    @Override
    protected void onInitData() {
        courseItems = Collections
                .synchronizedList(new ArrayList<BeanUserCourseItem>());
        adaperUserCourse = new AdaperUserCourse(userId, courseType, context,
                courseItems, listview,this);
        listview.setAdapter(adaperUserCourse);

        // 获取列表请求地址
        getUrl();
        // 刷新数据
        refreshData(true);

    }

    // 初始化各种url
    private void getUrl() {

        // Type 6 has no tab list, so tabUrl stays null. Other types get a tab-list URL with
        // catelist=1 and a details URL starting from cid=0 and lasttime=0. For example, userId
        // "42" gives url = COURSE_COLLECT_LIST_DETAILS + "&uid=42&cid=0&lasttime=0".
        if (courseType == 6) {
            tabUrl = null;
            url = SgkRequestAPI.SGK_VIDEO_COURSE_COLLECT_NEW + "&uid="
                    + userId;
        } else {
            tabUrl = SgkRequestAPI.COURSE_COLLECT_LIST + "&uid=" + userId
                    + "&catelist=1";
            url = SgkRequestAPI.COURSE_COLLECT_LIST_DETAILS + "&uid=" + userId
                    + "&cid=0&lasttime=0";
        }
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
    public void refreshData(boolean isGetFromNet) {
        // 1 表示列表正在加载
        if (!isRefreshing
                && listview.getLoading_status() != 1) {
            // Paging restarts at 1 so the next type 6 load-more asks for page 2. Argument 0 marks
            // this as a refresh for the parse and finish callbacks, and cache time 0 is used.
            currentPage = 1;
            progressBar.setVisibility(View.VISIBLE);
            listview.onLoadStop(null);
            getRequest = Request.getGetRequest(context, url, handler,
                    isGetFromNet);
            getRequest.setCacheTime(0);
            getRequest.setArgument(0);
            DataLogic.onLoadData(getRequest);
        }

    }

    @Override
    public void onRefreshStarted(View view) {
    }

    @Override
    public void onScrollToBottom() {
        LogUtil.e("onScrollToBottom is run");
        // Reaching the bottom of the list goes through onLoadMoreData, so scrolling and the
        // footer's loadMore build URLs by the same rules.
        onLoadMoreData();
    }

    @Override
    public void reload() {
    }

    @Override
    public void loadMore() {
        if (!isRefreshing
                && listview.getLoading_status() != 1) {
            // This mirrors onLoadMoreData, including advancing currentPage, so for courseType 6 it
            // requests the next page.
            currentPage += 1;
            // The next-page cursor comes from the last loaded item, so this path expects a first
            // page to be in the list already.
            int courseSize = courseItems.size();
            BeanUserCourseItem item = courseItems.get(courseSize - 1);
            if (item != null) {
                String theUrl = "";
                // Worked cursors: for type 2, a last item with lasttime "1500" appends
                // "&lasttime=1500"; for type 6 at currentPage 3, "&page=3" is appended; other
                // types append "&id=" plus the last item's hand id.
                if (courseType == 2) {
                    String lastTime = item.getLasttime();
                    if (!TextUtils.isEmpty(lastTime)) {
                        theUrl = url + "&lasttime=" + lastTime;
                    }
                } else if (courseType == 6) {
                    theUrl = url + "&page=" + currentPage;
                } else {
                    String id = item.getHand_id();
                    if (!TextUtils.isEmpty(id)) {
                        theUrl = url + "&id=" + id;
                    }
                }
                getRequest = Request.getGetRequest(context, theUrl, handler, true);
                getRequest.setCacheTime(0);
                // Argument 99 marks a page load, so the parse step appends rows instead of
                // replacing them and updates the footer states.
                getRequest.setArgument(99);
                listview.onLoadStart(getRequest.getDataUrl(), null);
                DataLogic.onLoadData(getRequest);
            } else {
                ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
                listview.onLoadFail(null);
            }
        }
    }

    private void deleteRepeatCourse(List<BeanUserCourseItem> courses) {
    }

    @Override
    protected void onParseJsonDataFromCache(Bean bean) {
    }

    @Override
    protected void onLoadMoreData() {
        // currentPage is advanced once the guard passes. For courseType 6, a refresh resets
        // it to 1, so the first load-more asks for page 2.
        if (!isRefreshing
                && listview.getLoading_status() != 1) {
            currentPage += 1;
            int courseSize = courseItems.size();
            // The last item supplies the cursor, so this runs only once a first page has filled
            // the list.
            BeanUserCourseItem item = courseItems.get(courseSize - 1);
            if (item != null) {
                String theUrl = "";
                if (courseType == 2) {
                    String lastTime = item.getLasttime();
                    if (!TextUtils.isEmpty(lastTime)) {
                        theUrl = url + "&lasttime=" + lastTime;
                    }
                } else if (courseType == 6) {
                    theUrl = url + "&page=" + currentPage;
                } else {
                    String id = item.getHand_id();
                    if (!TextUtils.isEmpty(id)) {
                        theUrl = url + "&id=" + id;
                    }
                }
                // Unlike refreshData, load-more always goes to the network (true) and starts the
                // footer's loading state with the request URL.
                getRequest = Request.getGetRequest(context, theUrl, handler, true);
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
    protected void onParseJsonDataFromServer(Bean bean) {
        // 0 means the refresh started in refreshData; 99 means a page load.
        int page = getRequest.getArgument();
        if (bean != null) {

            String result = bean.getJson();
            BeanUserCourseVideoCollectData courseData = JsonParseUtil.getBean(result,
                    BeanUserCourseVideoCollectData.class);

            // An unparsable body ends here: a page load marks the footer failed, the progress bar
            // stays as it was, and netResult is left unchanged.
            if (courseData == null) {
                if (page != 0) {
                    listview.onLoadFail(null);
                }
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (1 == courseData.getStatus()) {
                List<BeanUserCourseItem> courses = courseData.getData();
                if (courses != null) {

                    // A refresh replaces the whole list; a page load keeps the existing rows and
                    // stops the footer spinner.
                    if (page == 0) {
                        courseItems.clear();
                    } else {
                        listview.onLoadStop(null);
                    }
                    if (clearCourseItem) {
                        courseItems.clear();
                        clearCourseItem = false;
                    }
                    deleteRepeatCourse(courses);
                    courseItems.addAll(courses);
                    // The adapter is handed the shared list together with the static savePos.
                    adaperUserCourse.notifyDataSetChanged(courseItems,
                            savePos);
                    netResult = null;
                    return;
                }
            } else if (-10025 == courseData.getStatus()) {
                // For a refresh, this status empties the list; for a page load, it tells the
                // footer the end was reached. Both paths clear netResult so no toast appears.
                netResult = null;

                if (page == 0) {
                    courseItems.clear();
                    adaperUserCourse.notifyDataSetChanged(courseItems,
                            savePos);
                    return;
                } else {
                    listview.onLoad2End(null);
                    return;
                }

            }

        }
        // Reached when bean is null, when the status is neither handled value, or when status 1
        // carries no data list; onNetTaskFinish then toasts the parse-error text.
        netResult = getString(R.string.sgk_tip_data_parse_error);
        if (page != 0) {
            listview.onLoadFail(null);
        }
    }

    @Override
    protected void onNetTaskFinish() {
        // Only a refresh hides the progress view; page loads rely on the footer states set during
        // parsing.
        if (getRequest.getArgument() == 0) {
            setProgressVisible(false);
        }
        // The toast appears only when this fragment's index equals the activity's current page, so
        // background tabs stay silent.
        if (!TextUtils.isEmpty(netResult) && (index == ActivityUserHome.current_page)) {
            ToastUtil.show(context, netResult);
        }
        adaperUserCourse.notifyDataSetChanged();
    }

    /**
     * Listens for the user-home refresh action, whose extras decide between a full network reload
     * and refreshDBData.
     */
    private BroadcastReceiver userCoursesChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.seltaro.crafter4Android.userhome_refresh".equals(intent.getAction())) { // 刷新个人主页课程列表

                broadcastCourseSynchronInfo = intent.getStringExtra("coursemake_synchroninfo");
                broadcastCourseID = intent.getStringExtra("coursemake_id");

                // With neither a course ID nor sync info, the list is reloaded from the network;
                // otherwise refreshDBData handles the named course.
                if (TextUtils.isEmpty(broadcastCourseID) && TextUtils.isEmpty(broadcastCourseSynchronInfo)) {
                    refreshData(true);

                } else {
                    refreshDBData();
                }
            }

        }

    };


    @Override
    protected void onRegistReceiver() {
        // Type 2 never registers, and onUnRegistReceiver checks the same condition, so registering
        // and unregistering stay paired.
        if (2 != courseType) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.seltaro.crafter4Android.userhome_refresh");
            context.registerReceiver(userCoursesChangeReceiver, intentFilter);
        }
    }

    @Override
    protected void onUnRegistReceiver() {
        if (2 != courseType) {
            if (userCoursesChangeReceiver != null) {
                context.unregisterReceiver(userCoursesChangeReceiver);
            }
        }
    }

    @Override
    protected void onParseJsonError() {
        netResult = getString(R.string.sgk_tip_network_failed);
        if (getRequest.getArgument() != 0) {
            listview.onLoadFail(null);
        }

    }

    /**
     * Static, so it is shared by every instance of this fragment and reset to 0 when any instance
     * is destroyed.
     */
    private static int savePos = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        LogUtil.e(TAG, "onScroll---" + index);
        // Assumes the host is ActivityUserHome; when the fragment is detached, getActivity returns
        // null and the event is ignored.
        ActivityUserHome userHomeActivity = (ActivityUserHome) getActivity();
        if (userHomeActivity == null) {
            return;
        }
        ViewPager vp = userHomeActivity.mViewPager;
        // Only the visible tab drives the shared scroll view, so scrolling in an off-screen list
        // cannot move the parent for another tab.
        if (vp.getCurrentItem() == index) {
            ViewGroupScrollView svContent = userHomeActivity.myScrollView;
            updateParentsViewArgument(svContent, view, firstVisibleItem);
        } else {
            return;
        }

    }

    /**
     * Loads the tab categories from tabUrl, and sends every success path, whether from the network
     * or from the database, to getTabListResult; failures show the error text as a toast.
     */
    public void getTabList() {
        LogUtil.e("tabUrl=" + tabUrl);
        LoadDataRequest request = this.getAsyncRequest(getActivity(), tabUrl,
                HttpType.GET, null, new LoadDataCallBack() {

                    @Override
                    protected void onLoadDataFailed(String error) {
                        ToastUtil.show(context, error);
                    }

                    @Override
                    protected void onDataFromNetSuccess(String result) {
                        getTabListResult(result);
                    }

                    @Override
                    protected void onDataFromDBNeedRefresh(String result) {
                        getTabListResult(result);
                    }

                    @Override
                    protected void onDataFromDBNotRefresh(String result) {

                        getTabListResult(result);
                    }
                });
        request.needSave2DB = true;
        // 5 * 60 * 1000 = 300000 ms, a five-minute cache window; the result is saved to the
        // database and also requested from the network.
        request.cacheTime = 5 * 60 * 1000;
        request.loadFromNet = true;
        LoadDataLogic.getInstance(context).loadData(request);

    }

    private List<UserHomeCourseCollectTabDataBean> tabList = new ArrayList<UserHomeCourseCollectTabDataBean>();

    private void getTabListResult(String result) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared scroll position so the next instance starts its adapter at 0.
        savePos = 0;
    }

    @Override
    public void cancelCurrentAllItemComplete(int position) {
    }

}
