/*
 * Shows a pull-to-refresh list of topics backed by dataList. onInitData starts a normal load, a
 * pull calls onRefreshData, and scrolling to the bottom calls onLoadMoreData. onLoadMoreData asks
 * for the page after the one recorded on the last loaded item. Server replies return through
 * onParseJsonDataFromServer or onParseMoreDataFromServer, which both use onParsrJson. Cached
 * replies go to onParseJsonDataFromCache. Tapping a row opens the topic detail screen with that
 * item's id.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterFrgTopic;
import com.seltaro.crafter4Android.bean.receive.BeanTopicList;
import com.seltaro.crafter4Android.bean.receive.BeanTopicListParent;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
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
 * 专题列表页
 */
public class ActivityTopic extends BaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener,
        CommonFooter.OnReloadListener {

    private MyListView mListView = null;

    private AdapterFrgTopic adapter = null;

    /**
     * The same list instance is given to the adapter. It must be changed in place (clear/addAll)
     * and followed by notifyDataSetChanged, never reassigned.
     */
    private List<BeanTopicList.Item> dataList = new ArrayList<BeanTopicList.Item>();

    private PullToRefreshLayout mPullToRefreshLayout = null;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.sgk_activity_expert_list;
    }

    @Override
    protected void onInitView() {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        mListView = (MyListView) findViewById(R.id.sgk_expert_list);
        title = (TextView) findViewById(R.id.text_layout_common_top_title);
        title.setText("专题");

        PullToRefreshUtils.initPullToRefreshScene(this, mPullToRefreshLayout);
        adapter = new AdapterFrgTopic(mContext, dataList);
        mListView.setAdapter(adapter);
        mListView.initListView(mContext, 0, 3);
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
        mListView.setOnRefreshListener(this);
        // This anonymous listener handles row taps, not the activity's empty onItemClick. The tap
        // position is used directly as an index into dataList.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到专题详情页
                GoToOtherActivity.go2TopicDetail(mContext, dataList.get(position).getId());
            }
        });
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

    @Override
    public void onScrollToBottom() {
        onLoadMoreData();
    }

    @Override
    protected void onRefreshData() {
        // The only difference from onLoadData is the extra true argument passed to getGetRequest.
        super.onRefreshData();
        // 00.构造刷新请求
        Request request = Request.getGetRequest(mContext, SgkRequestAPI.TOPIC_LIST, handler, true);
        // 01.请求网络数据
        DataLogic.onLoadData(request);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        Request request = Request.getGetRequest(mContext, SgkRequestAPI.TOPIC_LIST, handler);
        // 01.请求网络数据
        DataLogic.onLoadData(request);
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // 00.得到新的分页参数
        int page = dataList.get(dataList.size() - 1).getPage();
        // Needs at least one loaded item. For example, if the last item reports page 2, the
        // request URL ends with "&page=3".
        page++;
        String url = SgkRequestAPI.TOPIC_LIST + "&page=" + page;
        // 01.构造请求
        Request request = Request.getLoadMoreRequest(mContext, url, handler);
        // 02.发起请求
        DataLogic.onLoadData(request);
        // Puts the list footer into its loading state for this URL, after the request has been
        // handed to DataLogic.
        mListView.onLoadStart(url);
    }

    @Override
    protected void onParseJsonDataFromServer(Bean result) {
        super.onParseJsonDataFromServer(result);
        // The pull indicator is stopped before parsing, so it ends even when the reply fails to
        // parse.
        mPullToRefreshLayout.setRefreshComplete();
        onParsrJson(result, false);
    }

    @Override
    protected void onParseJsonDataFromCache(Bean result) {
        super.onParseJsonDataFromCache(result);
        // Cached data replaces the list with no status check and no toast.
        BeanTopicListParent parent = JsonParseUtil.parseBean(result.getJson(), BeanTopicListParent.class);
        dataList.clear();
        dataList.addAll(parent.getData().getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onParseMoreDataFromServer(Bean result) {
        super.onParseMoreDataFromServer(result);
        // The footer leaves its loading state first. A no-more status in onParsrJson then switches
        // it to its end state.
        mListView.onLoadStop(null);
        onParsrJson(result, true);
    }

    /**
     * Shared parser for first-page and next-page replies. On status 1, a first-page reply clears
     * the list and saves the raw reply through onSaveJson, while a next-page reply is appended.
     * For example, a refresh returning 10 items leaves 10 rows, and a following next page of 10
     * leaves 20.
     */
    private void onParsrJson(Bean result, boolean isLoadMore) {
        BeanTopicListParent parent = JsonParseUtil.parseBean(result.getJson(), BeanTopicListParent.class);
        if (parent == null) {
            showToast(getString(R.string.sgk_tip_data_parse_error));
        } else {
            switch (parent.getStatus()) {
                // On TOPIC_LIST_NO_MORE the footer switches to its end state and the server's info
                // is shown.
                case Code.TOPIC_LIST_NO_MORE:
                    mListView.onLoad2End();
                    showToast(parent.getInfo());
                    break;
                case 1:
                    BeanTopicList data = parent.getData();
                    if (data == null) {
                        showToast(getString(R.string.sgk_tip_data_parse_error));
                    } else {
                        if (parent.getData() != null) {
                            if (!isLoadMore) {
                                dataList.clear();
                                // Only first-page replies are saved, so the saved copy matches
                                // what onParseJsonDataFromCache later restores as the whole list.
                                onSaveJson(result);
                            }
                            dataList.addAll(data.getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    // Any other status shows the server's info and leaves the list unchanged.
                    showToast(parent.getInfo());
                    break;
            }
        }
    }

    @Override
    protected void onParseJsonError() {
        super.onParseJsonError();
        // On a failed request both the pull indicator and the footer are ended, so neither remains
        // in its loading state.
        mPullToRefreshLayout.setRefreshComplete();
        mListView.onLoadFail(null);
    }

    private void showToast(String info) {
        ToastUtil.show(mContext, info);
    }

    private TextView title;

    @Override
    protected void onResume() {
        super.onResume();
        XUtils.registerFeedbackShake(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any running pull indicator when the screen leaves the foreground.
        mPullToRefreshLayout.setRefreshComplete();
        XUtils.unregisterFeedbackShake();
    }

}
