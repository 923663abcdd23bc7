/*
 * Shows a list of dynamic items fetched from one of two server URLs, selected by dataUrl, through
 * DataLogic requests built with the inherited handler. A refresh replaces dataList from server or
 * cache replies. Load-more appends the next page, using the last item's pmid as the cursor.
 * Pull-to-refresh, the list footer's reload and scroll-to-bottom all lead to onRefreshData or
 * onLoadMoreData. Broadcasts registered on the context switch dataUrl between the all and friends
 * feeds and refresh again, and toasts appear only while tab 0 of ActivityTabDiscover is selected.
 */
package com.seltaro.crafter4Android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityTabDiscover;
import com.seltaro.crafter4Android.adapters.AdapterFrgDynamic;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicList;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicListItem;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.fragments.base.BaseMultiFragment;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 首页动态的Fragment
 */
public class FragmentDynamic extends BaseMultiFragment implements OnRefreshListener, CommonFooter.OnReloadListener {

    /**
     * List that reports pull, reload and scroll-to-bottom events back to this fragment, and whose
     * footer shows the load-more state.
     */
    private MyListView mListView = null;
    /**
     * Built once in onInitView over dataList, so every change to dataList must be followed by
     * notifyDataSetChanged.
     */
    private AdapterFrgDynamic adapter = null;
    /**
     * Shared by the adapter and all parse callbacks; refreshes clear and refill it, and load-more
     * appends to it.
     */
    private List<BeanDynamicListItem> dataList = new ArrayList<BeanDynamicListItem>();
    /**
     * Its refreshing spinner is started in onRefreshData and stopped by server replies, parse
     * errors and onPause.
     */
    private PullToRefreshLayout mPullToRefreshLayout = null;
    /**
     * Starts as the all-dynamics URL, but onInitData switches it to the friends URL before the
     * first refresh; only the broadcasts change it after that.
     */
    private String dataUrl = "http://d.example/index.php?c=Mobnotice&a=dynami";

    /**
     * Selects which URL onRefreshdDynamic puts into dataUrl.
     */
    enum Type {
        ALL, FRIENDS
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_fragment_dynamic_list;
    }

    @Override
    protected void onInitView() {
        // Views must be looked up here before onSetListener and the load methods touch mListView
        // or mPullToRefreshLayout.
        mListView = (MyListView) findViewById(R.id.refresh_fragment_common_list);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        // Ties the sliding top view with id ll_top to scrolling of mListView.
        poppyViewHelper = PoppyViewUtils.initSlideTopViewByListView(getActivity(), mListView,
                R.id.ll_top);
        PullToRefreshUtils.initPullToRefreshScene(getActivity(), mPullToRefreshLayout);
        // The adapter keeps the dataList reference, so dataList is only ever mutated and never
        // reassigned.
        adapter = new AdapterFrgDynamic(getActivity(), dataList);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onInitData() {
        // Overrides the field default, so the first load shows the friends feed and not the all
        // feed.
        dataUrl = "http://d.example/index.php?c=Mobnotice&a=friends";
        onRefreshData();
    }

    @Override
    protected void onAdapterLayout() {
    }

    @Override
    protected void onSetListener() {
        // Pull gestures arrive in onRefreshStarted and scroll-to-bottom arrives in
        // onScrollToBottom.
        mListView.setOnRefreshListener(this);
        // A tap on the footer's reload calls reload(), which retries load-more.
        mListView.setOnReloadListener(this);
    }

    @Override
    public void reload() {
        // Retries the page after a failed load-more, with the same cursor rule as scrolling to the
        // bottom.
        onLoadMoreData();
    }

    @Override
    public void loadMore() {
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // setRefresh(true) marks the request as a refresh of the first page and not as a cached
        // read.
        Request request = Request.getGetRequest(context, dataUrl, handler);
        request.setRefresh(true);
        DataLogic.onLoadData(request);
        // The spinner is shown only while this fragment is tab 0 of ActivityTabDiscover, the same
        // index checkCurrent uses.
        if (0 == ActivityTabDiscover.CURRENT_SELECT_FRAGMENT) {
            mPullToRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onLoadMoreData() {
        // With no items there is no last pmid to page from, so load-more does nothing until a
        // refresh has filled the list.
        if (dataList.isEmpty()) {
            return;
        }
        super.onLoadMoreData();
        // The last shown item's pmid is the paging cursor; e.g. if it is "57", the next URL is
        // dataUrl + "&act=lt&id=57".
        String id = dataList.get(dataList.size() - 1).getPmid();
        String tempUrl = dataUrl + "&act=lt" + "&id=" + id;
        Request request = Request.getLoadMoreRequest(context, tempUrl, handler);
        DataLogic.onLoadData(request);
        // Puts the footer into its loading state for this URL; onLoadStop, onLoad2End or
        // onLoadFail ends that state later.
        mListView.onLoadStart(tempUrl, null);
    }

    @Override
    protected void onParseJsonDataFromServer(Bean result) {
        super.onParseJsonDataFromServer(result);
        // Stops the spinner before parsing, so it ends even when the parse fails or the status is
        // an error.
        mPullToRefreshLayout.setRefreshComplete();
        BeanDynamicList bean = JsonParseUtil.parseBean(result.getJson(), BeanDynamicList.class);
        if (bean == null) {
            showToast(getString(R.string.sgk_tip_data_parse_error));
        } else {
            switch (bean.getStatus()) {
            // Status 0 from the server empties the list and does not show a toast.
            case 0:
                dataList.clear();
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // Status 1 with null data leaves the current list unchanged instead of clearing
                // it.
                if (bean.getData() != null) {
                    dataList.clear();
                    dataList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                }
                break;
            // Any other status only shows the server's info text, and only while tab 0 is current.
            default:
                showToast(bean.getInfo());
                break;
            }
        }
    }

    @Override
    protected void onParseJsonDataFromCache(Bean result) {
        // Cached replies do not stop the spinner, which stays on until the server reply or an
        // error arrives.
        super.onParseJsonDataFromCache(result);
        BeanDynamicList bean = JsonParseUtil.parseBean(result.getJson(), BeanDynamicList.class);
        if (bean == null) {
            showToast(getString(R.string.sgk_tip_data_parse_error));
        } else {
            switch (bean.getStatus()) {
            // Unlike the server path there is no case for status 0, so a cached status 0 falls to
            // default and shows the info text.
            case 1:
                if (bean.getData() != null) {
                    dataList.clear();
                    dataList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                showToast(bean.getInfo());
                break;
            }
        }
    }

    @Override
    protected void onParseMoreDateFromServer(Bean result) {
        // Load-more replies are appended after the existing items and never replace them.
        super.onParseMoreDateFromServer(result);
        BeanDynamicList bean = JsonParseUtil.parseBean(result.getJson(), BeanDynamicList.class);
        if (bean == null) {
            showToast(getString(R.string.sgk_tip_data_parse_error));
            mListView.onLoadFail();
        } else {
            switch (bean.getStatus()) {
            // Status 0 and the need-login code both mark the list as ending, so no further pages
            // are requested.
            case 0:
            case Code.LIST_DYNAMIC_NEED_LOGIN:
                mListView.onLoad2End();
                break;
            case 1:
                // Status 1 with data resets the footer so scrolling can ask for the next page;
                // null data marks the end.
                if (bean.getData() != null) {
                    mListView.onLoadStop();
                    dataList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    mListView.onLoad2End();
                }
                break;
            // Other statuses end paging and also show the server info text.
            default:
                mListView.onLoad2End();
                showToast(bean.getInfo());
                break;
            }
        }
    }

    @Override
    protected void onParseJsonError() {
        super.onParseJsonError();
        // A failed request stops both the refresh spinner and the footer's loading state, because
        // the failure may belong to either kind of request.
        mPullToRefreshLayout.setRefreshComplete();
        mListView.onLoadFail();
    }

    /**
     * Handles the three actions added in onRegistReceiver; a logout switches back to the
     * all-dynamics feed.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.seltaro.crafter4Android.refesh_dynamic_data_all".equals(action)) {
                // 刷新所有的动态
                onRefreshdDynamic(Type.ALL);
            } else if ("com.seltaro.crafter4Android.refesh_dynamic_data_friends".equals(action)) {
                // 刷新好友动态
                onRefreshdDynamic(Type.FRIENDS);
            } else if ("com.seltaro.crafter4Android.logout".equals(action)) {
                // 如果是登出广播，则重新刷新所有动态
                onRefreshdDynamic(Type.ALL);
            }
        }

    };

    /**
     * Updates dataUrl before onRefreshData, so both this refresh and later load-more pages use the
     * selected feed.
     */
    private void onRefreshdDynamic(Type type) {
        switch (type) {
        case ALL:
            dataUrl = "http://d.example/index.php?c=Mobnotice&a=dynami";
            break;
        case FRIENDS:
            dataUrl = "http://d.example/index.php?c=Mobnotice&a=friends";
            break;
        default:
            break;
        }
        onRefreshData();
    }

    @Override
    protected void onRegistReceiver() {
        // The filter and receiver are paired with onUnRegistReceiver, which must run to release
        // the registration on the same context.
        super.onRegistReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.seltaro.crafter4Android.refesh_dynamic_data_all");
        filter.addAction("com.seltaro.crafter4Android.refesh_dynamic_data_friends");
        filter.addAction("com.seltaro.crafter4Android.logout");
        // Registered on the context, so broadcasts arrive even while this tab is not selected, and
        // the feed refreshes without toasts.
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onUnRegistReceiver() {
        super.onUnRegistReceiver();
        // broadcastReceiver is assigned at construction, so this check always passes here.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull gesture reloads the first page of the current dataUrl.
        onRefreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner when the fragment pauses so it is not left on screen while a request
        // is still pending.
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onScrollToBottom() {
        // Reaching the bottom asks for the next page, which is skipped while dataList is empty.
        onLoadMoreData();
    }

    /**
     * Tab 0 of ActivityTabDiscover is the index this fragment is treated as being shown at.
     */
    private boolean checkCurrent() {
        return (0 == ActivityTabDiscover.CURRENT_SELECT_FRAGMENT);
    }

    /**
     * Toasts are suppressed unless tab 0 is selected, so a hidden tab never shows messages.
     */
    private void showToast(String info) {
        if (checkCurrent()) {
            ToastUtil.show(context, info);
        }
    }

    /**
     * The list is the view the base class treats as the scrollable view.
     */
    @Override
    public View getScrollAbleView() {
        return mListView;
    }

}
