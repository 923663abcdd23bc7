/*
 * Loads a list of event items from the event-list URL into a RecyclerView with pull-to-refresh and
 * paging. onInitView builds the views and an AdapterFrgEvent over dataList. onInitData fetches the
 * first page and installs a scroll listener that asks for the next page near the end of the list.
 * getEventData replaces dataList with the first page. getMoreEventData appends pages keyed by the
 * last item's id and drives the adapter's load-more state, which in turn gates further requests.
 * onSetListener and onInitData use views created in onInitView, so that hook must run first.
 */
package com.seltaro.crafter4Android.homepage.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.receive.BeanEvent;
import com.seltaro.crafter4Android.bean.receive.BeanEventItem;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.homepage.adapter.AdapterFrgEvent;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 活动列表。
 */
public class FragmentEvent extends BaseFragment {

    private ImageView iv_back_top;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter; it is only cleared, filled and appended in place, followed by
     * notify calls, so the adapter always reads this instance.
     */
    private List<BeanEventItem> dataList = new ArrayList<>();
    private SwipeRefreshLayout srl;
    private LinearLayoutManager lLM;
    private AdapterFrgEvent mAdapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_fragment_event_list;
    }

    @Override
    protected void onInitView() {
        iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
        srl = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        srl.setColorSchemeResources(R.color.sgk_red_text_color);
        lLM = new LinearLayoutManager(context);
        mRecyclerView = (RecyclerView) findViewById(R.id.sgk_event_list);
        mRecyclerView.setLayoutManager(lLM);
        mAdapter = new AdapterFrgEvent(getContext(),true, dataList);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onInitData() {
        // Requests the first page without any login check, then attaches the paging scroll
        // listener.
        getEventData();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int dataCount = mAdapter.getItemCount();
                int currentPos = lLM.findLastVisibleItemPosition();
                // Last visible position 9, the tenth row, or beyond shows the back-to-top button;
                // anything above hides it.
                if (currentPos >= 9) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }
                // Fires on downward scrolls near the end while the adapter allows loading: with 15
                // items and last visible position 14, 15 - 14 = 1 < 2 loads, while position 13
                // gives 2 and waits.
                if (mAdapter.enableLoadMore() && dy > 0 && (dataCount - currentPos) < 2) {
                    // Skips the request when the adapter already holds the URL for the current
                    // last item, so one page is not requested twice by successive scroll events.
                    if (mAdapter.getHoldLoadMoreUrl() == null
                            || !mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl())) {
                        getMoreEventData();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 拼装加载更多URL
     *
     * @return url
     */
    private String getMoreUrl() {
        String last_id;
        // Keys the next page on the last item's id, so dataList must not be empty; a last id of 42
        // gives TOPIC_EVENT_LIST followed by &id=42.
        last_id = dataList.get(dataList.size() - 1).getId();
        String url = SgkRequestAPI.TOPIC_EVENT_LIST + "&id=" + last_id;
        return url;
    }

    @Override
    protected void onSetListener() {
        iv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        // Pull-to-refresh reloads the first page and replaces the list.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEventData();
            }
        });
        // The adapter's reload callback requests the next page the same way scrolling does.
        mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {
            @Override
            public void onReload() {
                getMoreEventData();
            }
        });
    }

    private void getMoreEventData() {
        // Checked again here because the reload callback skips the scroll listener's conditions.
        if (mAdapter.enableLoadMore()) {
            AsyncHttpUtil.doGet(context, getMoreUrl(), new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    // Stores the page URL in the adapter for the duplicate check in the scroll
                    // listener.
                    mAdapter.startLoadMore(getMoreUrl(), null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mAdapter.failedLoadMore(null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, final String result) {
                    BeanEvent parent = JsonParseUtil.parseBean(result, BeanEvent.class);
                    if (parent != null) {
                        if (parent.getStatus() == 1) {
                            if (parent.getData() != null) {
                                ArrayList<BeanEventItem> moreList = parent.getData();
                                if (moreList != null) {
                                    dataList.addAll(parent.getData());
                                    // The inserted range begins at the old size: 20 items plus 5
                                    // new gives 25, so rows 20 to 24 are announced.
                                    mAdapter.notifyItemRangeInserted(dataList.size() - parent.getData().size(), parent.getData().size());
                                }
                                // Fewer than 10 items ends paging for good; exactly 10 or more
                                // only stops this load so the next scroll can continue.
                                if (parent.getData().size() < 10) {
                                    mAdapter.endLoadMore(null);
                                } else {
                                    mAdapter.stopLoadMore(null);
                                }
                            } else {
                                mAdapter.stopLoadMore(null);
                            }
                        } else if (parent.getStatus() == Code.EVENT_LIST_NO_MORE) {//已经是最后一页了
                            mAdapter.endLoadMore(null);
                        } else {
                            ToastUtil.show(context, parent.getInfo());
                            // Other statuses show the server's info text and stop this load
                            // without ending paging.
                            mAdapter.stopLoadMore(null);
                        }
                    } else {
                        // An unparseable response only stops this load.
                        mAdapter.stopLoadMore(null);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private void getEventData() {

        // Always requests the base list URL without an id, which yields the first page.
        AsyncHttpUtil.doGet(context, SgkRequestAPI.TOPIC_EVENT_LIST, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner shows from start to finish of the request; onFinish turns it
                // off whatever the outcome.
                srl.setRefreshing(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(context, "访问网络失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String result) {
                BeanEvent parent = JsonParseUtil.parseBean(result, BeanEvent.class);
                if (parent != null) {
                    if (parent.getStatus() == 1 || parent.getStatus() == 1) {
                        // An empty or missing page keeps the items already shown.
                        if (parent.getData() != null && parent.getData().size() > 0) {
                            dataList.clear();
                            dataList.addAll(parent.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shows the server's info text whether or not the fragment is currently
                        // visible.
                        ToastUtil.show(context, parent.getInfo());
                    }
                } else {
                    ToastUtil.show(context, "数据解析失败");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                srl.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onAdapterLayout() {

    }
}
