/*
 * Shows the market home list in a RecyclerView with pull-to-refresh and paging driven by
 * scrolling. onInitData reads market_type from the arguments, wires the refresh, reload and scroll
 * listeners to the adapter, and then runs getData for the first page. getData replaces the
 * adapter's content and getMoreData appends further pages. Both share last_id, taken from the last
 * topic of each non-empty response, which getMoreUrl sends to ask for the next page. The handlers
 * drive the adapter's paging state through startLoadMore, stopLoadMore, endLoadMore and
 * failedLoadMore.
 */
package com.seltaro.crafter4Android.baichuan.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.baichuan.Adapter.MarketHomeAdapter;
import com.seltaro.crafter4Android.baichuan.beans.MarketTabBean;
import com.seltaro.crafter4Android.baichuan.beans.MarketTabItemTopic;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicListBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

/**
 * 市场首页
 * 
 */
public class FragmentMarketHome extends BaseFragment {

	private SwipeRefreshLayout srl_refresh;
	private RecyclerView mRecyclerView;
	public MarketHomeAdapter mAdapter;
	private ImageView iv_back_top;
	/**
	 * Selects the endpoint variant: the value "2" adds the product parameter to both the
	 * first-page URL and the next-page URL.
	 */
	private String market_type;
	private LinearLayoutManager llm;

	/**
	 * Paging cursor: the last_id of the last topic in the most recent non-empty response, null
	 * until one arrives.
	 */
	private String last_id;

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_market_home;
	}

	@Override
	protected void onInitView() {
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_market_home);
		srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl_refresh.setColorSchemeResources(R.color.sgk_red_text_color);
	}

	/**
	 * Needs the views found in onInitView and a non-null arguments bundle, because getArguments()
	 * is used without a check. The adapter is created before the listeners that call into it, and
	 * getData runs last so the first response finds everything wired.
	 */
	@Override
	protected void onInitData() {
		Bundle args = getArguments();
		market_type = args.getString("market_type");
		mAdapter = new MarketHomeAdapter(context, null, market_type, true);
		llm = new LinearLayoutManager(context);
		mRecyclerView.setLayoutManager(llm);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setBackgroundResource(R.color.sgk_white);
		srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});
		mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {

			@Override
			public void onReload() {
				getMoreData();
			}
		});
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button shows once the last visible item is at position 5 or
                // later, that is, from the sixth row on.
                int currentPos = llm.findLastVisibleItemPosition();
                if (currentPos >= 5) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }
                // loadMore
                int count = mAdapter.getItemCount();
                // Loads more only when scrolling down near the end and the adapter's held
                // load-more URL differs from the next-page URL, which getMoreData hands to
                // startLoadMore. For example, 20 items with last visible 19 gives 1 < 2 and loads;
                // last visible 18 gives 2 and does not.
                if (mAdapter.enableLoadMore() && dy > 0 && count - currentPos < 2 && (mAdapter.getHoldLoadMoreUrl() == null || !mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl()))) {
                    getMoreData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
		getData();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetListener() {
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

	/**
	 * Fetches the first page and hands the whole data bean to the adapter; a failure only shows a
	 * toast and leaves the current content in place.
	 */
	private void getData() {
		String url = "";
		if ("2".equals(market_type)) {
			url = SgkRequestAPI.SGK_MARKET_HOME + "&a=product";
		} else {
			url = SgkRequestAPI.SGK_MARKET_HOME;
		}
		AsyncHttpUtil.doGet(context, url, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				srl_refresh.setRefreshing(true);
				//重置加载更多状态
				mAdapter.stopLoadMore(null);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				srl_refresh.setRefreshing(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(context, "刷新失败，请稍后重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				MarketTabBean marketHome = JsonParseUtil.parseBean(result, MarketTabBean.class);
				if (marketHome != null && marketHome.getData() != null) {
					// Status 1 and -203001 are both treated as success; any other status shows the
					// server's info text.
					if (marketHome.getStatus() == 1 || marketHome.getStatus() == -203001) {
						mAdapter.refreshAdapter(marketHome.getData());
						// last_id is updated only when topics came back, so an empty topic list
						// keeps the previous cursor.
						if (marketHome.getData().getTopic()!=null && marketHome.getData().getTopic().size() > 0) {
							int size = marketHome.getData().getTopic().size();
                            last_id = marketHome.getData().getTopic().get(size-1).getLast_id();
						}
					} else {
                        ToastUtil.show(context, marketHome.getInfo());
					}
				}
			}
		});
	}

	/**
	 * Builds the next-page URL from the topic list endpoint and last_id; before any topics have
	 * loaded, last_id is null and Java string concatenation appends the text null.
	 */
	private String getMoreUrl(){
		String url = "";
		if ("2".equals(market_type)) {
			url = SgkRequestAPI.SGK_MARKET_TOPIC_LIST + "&page=product";
		} else {
			url = SgkRequestAPI.SGK_MARKET_TOPIC_LIST;
		}
		url += "&last_id=" + last_id;
		return url;
	}

	/**
	 * Guarded by enableLoadMore because both the scroll listener and the adapter's reload callback
	 * call it.
	 */
	private void getMoreData() {
		if (mAdapter.enableLoadMore()) {
			AsyncHttpUtil.doGet(context, getMoreUrl(), new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					mAdapter.startLoadMore(getMoreUrl(),null);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					mAdapter.failedLoadMore(null);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String result) {
					MarketTopicListBean mtlb = JsonParseUtil.parseBean(result, MarketTopicListBean.class);
					if (mtlb != null) {
						// Only status 1 appends items; -1 calls endLoadMore, while any other
						// status or a body that fails to parse calls stopLoadMore.
						if (mtlb.getStatus() == 1) {
							if (mtlb.getData() != null) {
								mAdapter.updateList(mtlb.getData());
								if (mtlb.getData() != null && mtlb.getData().size() > 0) {
									int size = mtlb.getData().size();
									last_id = mtlb.getData().get(size-1).getLast_id();
								}
								// A short page marks the end: for example, 7 items calls
								// endLoadMore, while 10 or more calls stopLoadMore instead.
								if (mtlb.getData().size() < 10) {
									mAdapter.endLoadMore(null);
								} else {
									mAdapter.stopLoadMore(null);
								}
								
							} else {
								mAdapter.stopLoadMore(null);
							}
						} else if (mtlb.getStatus() == -1) {
							mAdapter.endLoadMore(null);
						} else {
							ToastUtil.show(context, mtlb.getInfo());
                            mAdapter.stopLoadMore(null);
						}
					} else {
						mAdapter.stopLoadMore(null);
					}
				}
			});
		}
	}
}
