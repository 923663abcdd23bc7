/*
 * Shows the courses of one topic, identified by the "topic_id" intent extra, using the list,
 * title, adapter and pull layout supplied by BaseActivityMsg. The first page is fetched as a
 * refresh that replaces dataList and sets the title to the topic subject. Later pages are
 * requested by page number taken from the last item and are appended. The footer's reload action
 * retries the next-page request.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.seltaro.crafter4Android.adapters.AdapterActTopic;
import com.seltaro.crafter4Android.bean.receive.BeanTopicDetail;
import com.seltaro.crafter4Android.bean.receive.BeanTopicDetailParent;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

/**
 * @ClassName ActivityTopicDetail
 * @Description 专题详情
 */
public class ActivityTopicDetail extends BaseActivityMsg implements CommonFooter.OnReloadListener, OnRefreshListener {

    /**
     * Handed to the adapter in getAdapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<BeanTopicDetail.Item> dataList = new ArrayList<BeanTopicDetail.Item>();

    /**
     * Set in onInitData. If the extra is absent, string concatenation puts "&id=null" into the
     * URLs.
     */
    String topic_id = null;

    @Override
    protected void onListItemClick(View view, int position) {

    }

    @Override
    protected String onGetTitle() {
        return "专题列表";
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new AdapterActTopic(this, dataList);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        listView.initListView(mContext, 0, 5);
    }

    @Override
    protected void onInitData() {
        // Must be read before onRefreshData, because every request URL includes it.
        topic_id = getIntent().getStringExtra("topic_id");
        // Keeps the title to one line, since it is later replaced by the topic subject from the
        // server.
        title.setSingleLine(true);
        onRefreshData();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // 00.构造请求
        String url = SgkRequestAPI.TOPIC_LIST + "&id=" + topic_id;
        Request request = Request.getGetRequest(mContext, url, handler);
        request.setRefresh(true);
        DataLogic.onLoadData(request);
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // 00.得到新的分页参数
        if (dataList.isEmpty()) {
            return;
        }
        int page = dataList.get(dataList.size() - 1).getPage();
        page++;
        // For example, if the last item reports page 1, this URL ends with
        // "&id=<topic_id>&page=2".
        String url = SgkRequestAPI.TOPIC_LIST + "&id=" + topic_id + "&page=" + page;
        listView.onLoadStart(url);
        // 01.构造请求
        Request request = Request.getGetRequest(mContext, url, handler);
        request.setLoadMore(true);
        DataLogic.onLoadData(request);
    }

    @Override
    protected void onParseJsonDataFromServer(Bean result) {
        super.onParseJsonDataFromServer(result);
        // Stopped before parsing, so the indicator ends regardless of the reply.
        pullToRefreshLayout.setRefreshComplete();
        BeanTopicDetailParent parent = JsonParseUtil.parseBean(result.getJson(), BeanTopicDetailParent.class);
        if (parent == null) {
            ToastUtil.showDataParseFailed(this);
        } else {
            switch (parent.getStatus()) {
                case 1:
                    // A status 1 reply without data or course list changes nothing and shows no
                    // message.
                    if (parent.getData() != null && parent.getData().getCourse() != null) {
                        title.setText(parent.getData().getSubject());
                        dataList.clear();
                        dataList.addAll(parent.getData().getCourse());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    ToastUtil.show(this, parent.getInfo());
                    break;
            }
        }
    }

    @Override
    protected void onParseMoreDataFromServer(Bean result) {
        super.onParseMoreDataFromServer(result);
        BeanTopicDetailParent parent = JsonParseUtil.parseBean(result.getJson(), BeanTopicDetailParent.class);
        if (parent == null) {
            ToastUtil.showDataParseFailed(this);
        } else {
            switch (parent.getStatus()) {
                case 1:
                    // The footer leaves its loading state only on status 1.
                    listView.onLoadStop();
                    if (parent.getData() != null && parent.getData().getCourse() != null) {
                        title.setText(parent.getData().getSubject());
                        dataList.addAll(parent.getData().getCourse());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    // Any status other than 1 on a next-page reply puts the footer in its end
                    // state, so no further pages are requested from it.
                    listView.onLoad2End();
                    ToastUtil.show(this, parent.getInfo());
                    break;
            }
        }
    }

    @Override
    protected void onParseJsonError() {
        super.onParseJsonError();
        pullToRefreshLayout.setRefreshComplete();
        // A failed request ends both the pull indicator and the footer's loading state.
        listView.onLoadFail();
    }

    @Override
    protected void onSetLinstener() {
        super.onSetLinstener();

        listView.setOnRefreshListener(this);
        listView.setOnReloadListener(this);

    }

    @Override
    protected void onAdapterLayout() {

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
    public void reload() {
        // Retrying recomputes the page from the current dataList, so it requests the same page
        // that failed.
        onLoadMoreData();
    }

    @Override
    public void loadMore() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        XUtils.registerFeedbackShake(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XUtils.unregisterFeedbackShake();
    }

}
