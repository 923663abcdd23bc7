/*
 * Shows a paged list of user entries in a RecyclerView fed from the SgkRequestAPI.DAREN_LIST
 * endpoint. A GET with no parameters loads the first page, on start and on pull-to-refresh, and
 * replaces the contents of dataList. Scrolling near the end sends a POST with act=down and the
 * last item's course time, and the results are appended. dataList is shared with AdapterExpertNew,
 * so every change is followed by a notify call. The adapter also tracks the load-more state and
 * holds the tail user id, which the scroll check compares to decide whether to request again.
 */
package com.seltaro.crafter4Android.homepage.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.receive.BeanExpert;
import com.seltaro.crafter4Android.bean.receive.BeanExpertParent;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.homepage.adapter.AdapterExpertNew;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @Description: 用户列表页面
 */
public class FragmentExpert extends BaseFragment {

    private RecyclerView mRecyclerView = null;
    private AdapterExpertNew mAdapter = null;
    /**
     * Handed to the adapter in onInitView; both fetch paths change this list in place and then
     * notify the adapter, so the field is never reassigned.
     */
    private List<BeanExpert> dataList = new ArrayList<BeanExpert>();
    private SwipeRefreshLayout refreshLayout = null;
    private ImageView iv_back_top;
    /**
     * Kept as a field because the scroll listener asks it for the last visible position.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_fragment_expert_list;
    }

    @Override
    protected void onInitView() {
        layoutManager = new LinearLayoutManager(context);
        iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        refreshLayout.setColorSchemeResources(R.color.sgk_red_text_color);
        mAdapter = new AdapterExpertNew(getContext(), true, dataList);
        mRecyclerView = (RecyclerView) findViewById(R.id.sgk_expert_list);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onInitData() {
        // The first page is requested before the scroll listener is attached.
        getExpertData();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int count = mAdapter.getItemCount();
                int currentPos = layoutManager.findLastVisibleItemPosition();
                // 到达这个位置的时候显示回到顶部按钮
                if (currentPos >= 9) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }
                // Load more fires only while scrolling down (dy > 0) and near the end. For
                // example, with 20 items, a last visible position of 18 gives 2 and does not fire,
                // while 19 gives 1 and does.
                if (mAdapter.enableLoadMore() && dy > 0 && count
                        - currentPos < 2) {
                    // 判断加载更多是上次请求数据的id是否一样
                    if (mAdapter.getHoldLoadMoreUrl() == null || !mAdapter.getHoldLoadMoreUrl().equals(getUserId())) {
                        getMoreExpertData();
                    }
                }

            }
        });
    }

    @Override
    protected void onSetListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page, which replaces the list when data comes
                // back.
                getExpertData();
            }
        });

        mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {

            @Override
            public void onReload() {
                // The adapter's reload callback repeats the paging request from the current tail
                // item.
                getMoreExpertData();
            }
        });

        iv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onAdapterLayout() {

    }

    /**
     * 获取列表最后一条数据的用户id
     */
    private String getUserId() {
        String userId = null;
        if (dataList != null) {
            userId = dataList.get(dataList.size() - 1).getUser_id();
        }
        return userId;
    }

    /**
     * 加载更多数据
     */
    private void getMoreExpertData() {
        if (mAdapter.enableLoadMore()) {
            // The paging cursor is the last item's course time, sent as last_id together with
            // act=down.
            String lastId = dataList.get(dataList.size() - 1).getCourse_time();
            String act = "down";
            RequestParams params = new RequestParams();
            params.put("act", act);
            params.put("last_id", lastId);
            AsyncHttpUtil.doPost(context, SgkRequestAPI.DAREN_LIST, params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The tail user id is handed to the adapter here, so the scroll check can tell
                    // this tail's request is in flight.
                    mAdapter.startLoadMore(getUserId(), null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String result) {
                    BeanExpertParent parent = JsonParseUtil.parseBean(result, BeanExpertParent.class);
                    if (parent != null) {
                        if (parent.getStatus() == 1) {
                            if (parent.getData() != null) {
                                List<BeanExpert> moreList = parent.getData();
                                if (moreList != null) {
                                    dataList.addAll(parent.getData());
                                    // Inserts only the new range. For example, with 10 existing
                                    // rows and 10 new ones, the size becomes 20 and the insert
                                    // starts at 20 - 10 = 10 with a count of 10.
                                    mAdapter.notifyItemRangeInserted(dataList.size() - moreList.size(), moreList.size());
                                }

                                // A page of fewer than 10 rows is treated as the last one
                                // (endLoadMore); 10 or more calls stopLoadMore instead. So 7 rows
                                // ends paging and 10 rows does not.
                                if (parent.getData().size() < 10) {
                                    mAdapter.endLoadMore(null);
                                } else {
                                    mAdapter.stopLoadMore(null);
                                }

                            } else {
                                mAdapter.stopLoadMore(null);
                            }
                        } else if (parent.getStatus() == Code.EXPERT_LIST_NO_MORE) {
                            mAdapter.endLoadMore(null);
                        } else {
                            // For any other status, the server's info text is shown and the
                            // loading state is stopped.
                            ToastUtil.show(context, parent.getInfo());
                            mAdapter.stopLoadMore(null);
                        }
                    } else {
                        mAdapter.stopLoadMore(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Transport failures use a separate adapter state, distinct from stop and end.
                    mAdapter.failedLoadMore(null);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * 获取用户列表数据
     */
    private void getExpertData() {

        AsyncHttpUtil.doGet(context, SgkRequestAPI.DAREN_LIST, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is shown when the request starts and cleared in onFinish.
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(context, "访问网络失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                BeanExpertParent parent = JsonParseUtil.parseBean(result, BeanExpertParent.class);
                if (parent != null) {
                    if (parent.getStatus() != 1 && parent.getStatus() != 1) {
                        ToastUtil.show(context, parent.getInfo());
                    } else {
                        // The list is replaced only when data is present and non-empty; otherwise
                        // the rows already shown stay.
                        if (parent.getData() != null && parent.getData().size() > 0) {
                            dataList.clear();
                            dataList.addAll(parent.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil.show(context, "数据解析失败");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either success or failure, so the spinner is cleared in both
                // cases.
                refreshLayout.setRefreshing(false);
            }
        });

    }
}
