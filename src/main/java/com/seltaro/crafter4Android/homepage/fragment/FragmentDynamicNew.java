/*
 * Loads the signed-in user's list of dynamic items into a RecyclerView with pull-to-refresh and
 * paging, and shows a login prompt when no user is logged in. onInitView builds the views and an
 * AdapterDynamicNew over dataList. onInitData and onSetListener use those views, so they rely on
 * onInitView running first. getFriendData replaces dataList with the first page. getMoreFriendData
 * appends further pages, keyed by the last item's pmid, and moves the adapter through
 * startLoadMore, stopLoadMore, endLoadMore and failedLoadMore; that state then decides whether
 * scrolling may request again. A broadcast receiver reacts to login and logout actions by toggling
 * the prompt and reloading.
 */
package com.seltaro.crafter4Android.homepage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicList;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicListItem;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.homepage.adapter.AdapterDynamicNew;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 动态——关注的人最近动态
 */
public class FragmentDynamicNew extends BaseFragment {

    private RecyclerView mRecyclerView;
    private AdapterDynamicNew mAdapter;
    private SwipeRefreshLayout srl;
    private LinearLayoutManager lLM;
    private ImageView iv_back_top;
    private LinearLayout view_login;
    private Button bt_login;
    /**
     * Backing list handed to the adapter in onInitView; refresh and load-more change it in place
     * with clear and addAll and then notify the adapter, so the adapter keeps reading this same
     * list.
     */
    private List<BeanDynamicListItem> dataList = new ArrayList<>();
    /**
     * URL of the first page; getMoreUrl appends the paging parameters to it.
     */
    private String dataUrl = SgkRequestAPI.GET_DYNAMIC_FRIEDNS;

    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_fragment_attention_list;
    }

    @Override
    protected void onInitView() {
        bt_login = (Button) findViewById(R.id.bt_login);
        view_login = (LinearLayout) findViewById(R.id.view_login);
        iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
        srl = (SwipeRefreshLayout) findViewById(R.id.rl_layout);
        srl.setColorSchemeResources(R.color.sgk_red_text_color);
        lLM = new LinearLayoutManager(context);
        mRecyclerView = (RecyclerView) findViewById(R.id.refresh_fragment_common_list);
        mRecyclerView.setLayoutManager(lLM);
        mAdapter = new AdapterDynamicNew(getContext(),true, dataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onInitData() {
        // Only a logged-in user triggers a request; otherwise the prompt stays visible and the
        // list stays empty until a login broadcast arrives.
        if (SgkUserInfoUtil.userHasLogin(context)) {
            getFriendData();
            view_login.setVisibility(View.GONE);
        } else {
            view_login.setVisibility(View.VISIBLE);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int dataCount = mAdapter.getItemCount();
                int currentPos = lLM.findLastVisibleItemPosition();
                // Position 9 is the tenth row: once the last visible row reaches it the
                // back-to-top button appears, and scrolling back above it hides the button again.
                if (currentPos >= 9) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }
                // Loads more only while the adapter allows it, on downward scrolls (dy > 0), and
                // near the end: with 20 items and last visible position 19, 20 - 19 = 1 < 2
                // triggers, while position 18 gives 2 and does not.
                if (mAdapter.enableLoadMore() && dy > 0 && (dataCount - currentPos) < 2) {
                    // The adapter holds the URL passed to startLoadMore; if it equals the URL
                    // built from the current last item, that page was already requested, so
                    // repeated scroll events do not send it again.
                    if (mAdapter.getHoldLoadMoreUrl() == null
                            || !mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl())) {
                        getMoreFriendData();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 拼装加载更多的URL
     *
     * @return url
     */
    private String getMoreUrl() {
        String id;
        // Pages by the pmid of the last loaded item, so dataList must hold at least one item;
        // after a page is appended the last item changes and so does the URL, e.g. a last pmid of
        // 57 gives dataUrl followed by &act=lt&id=57.
        id = dataList.get(dataList.size() - 1).getPmid();
        String url = dataUrl + "&act=lt&id=" + id;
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
        // Pull-to-refresh reloads the first page, which replaces dataList rather than appending to
        // it.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFriendData();
            }
        });
        // The adapter's reload callback requests the next page through the same path as scrolling.
        mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {
            @Override
            public void onReload() {
                getMoreFriendData();
            }
        });
        // The fragment itself handles the click; onClick routes bt_login to the login screen.
        bt_login.setOnClickListener(this);
    }

    private void getMoreFriendData() {
        // Checks the adapter state here as well, because the reload callback reaches this method
        // without the scroll listener's checks.
        if (mAdapter.enableLoadMore()) {
            AsyncHttpUtil.doGet(context, getMoreUrl(), new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    // Records the requested URL in the adapter so the scroll listener's duplicate
                    // check recognises this page.
                    mAdapter.startLoadMore(getMoreUrl(), null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A network failure puts the adapter into its failed state and leaves dataList
                    // unchanged.
                    mAdapter.failedLoadMore(null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, final String result) {
                    BeanDynamicList parent = JsonParseUtil.parseBean(result, BeanDynamicList.class);
                    if (parent != null) {
                        if (parent.getStatus() == 1) {
                            if (parent.getData() != null) {
                                List<BeanDynamicListItem> moreList = parent.getData();
                                if (moreList != null) {
                                    dataList.addAll(parent.getData());
                                    // The inserted range starts at the old size: 10 items plus a
                                    // page of 10 gives size 20, so rows 10 to 19 are announced.
                                    mAdapter.notifyItemRangeInserted(dataList.size() - parent.getData().size(), parent.getData().size());
                                }
                                // A page shorter than 10 counts as the last one: 7 new items call
                                // endLoadMore, while a full page of 10 calls stopLoadMore so that
                                // scrolling can fetch the next page.
                                if (parent.getData().size() < 10) {
                                    mAdapter.endLoadMore(null);
                                } else {
                                    mAdapter.stopLoadMore(null);
                                }
                            } else {
                                // Success without data only stops this load and keeps paging
                                // enabled.
                                mAdapter.stopLoadMore(null);
                            }
                        } else if (parent.getStatus() == -201802) {//已经是最后一页了
                            mAdapter.endLoadMore(null);
                        } else {
                            // Any other status shows the server's info text and stops this load.
                            ToastUtil.show(context, parent.getInfo());
                            mAdapter.stopLoadMore(null);
                        }
                    } else {
                        // An unparseable response stops the load without a message.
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

    private void getFriendData() {
        AsyncHttpUtil.doGet(context, dataUrl, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner stays on for the whole request; onFinish clears it after success and
                // failure alike.
                srl.setRefreshing(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(context, "访问网络失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String result) {
                BeanDynamicList parent = JsonParseUtil.parseBean(result, BeanDynamicList.class);
                if (parent != null) {
                    if (parent.getStatus() == 1 || parent.getStatus() == 1) {
                        // An empty or missing first page leaves the current list on screen instead
                        // of clearing it.
                        if (parent.getData() != null && parent.getData().size() > 0) {
                            dataList.clear();
                            dataList.addAll(parent.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Server messages appear only while the fragment is visible to the user,
                        // so a request that finishes while it is hidden shows nothing.
                        if (getUserVisibleHint()) {
                            ToastUtil.show(context, parent.getInfo());
                        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                GoToOtherActivity.goToLogin(getActivity());
                break;
        }
    }

    @Override
    protected void onRegistReceiver() {
        super.onRegistReceiver();
        IntentFilter filter = new IntentFilter();
        // These action strings are the ones broadcastReceiver tests; onUnRegistReceiver removes
        // the same receiver.
        filter.addAction("com.seltaro.crafter4Android.login");
        filter.addAction("com.seltaro.crafter4Android.logout");
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onUnRegistReceiver() {
        super.onUnRegistReceiver();
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Login hides the prompt and loads the first page; logout only shows the prompt again and
     * leaves the loaded items in dataList.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.seltaro.crafter4Android.login".equals(action)) {
                view_login.setVisibility(View.GONE);
                getFriendData();
            } else if ("com.seltaro.crafter4Android.logout".equals(action)) {
                view_login.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onAdapterLayout() {

    }
}
