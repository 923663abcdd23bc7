/*
 * Shows one tab of search results in a two-column grid with pull-to-refresh and paged loading.
 * Pull-to-refresh and the research broadcast call getData, which clears the list and loads the
 * first page; scrolling to the end or a reload tap calls getMoreData, which appends the page named
 * by nextPage. Both build URLs from the req_url argument and the host activity's keyword, so the
 * fragment must sit in an ActivityTabSearch. The adapter tracks load-more state, and its held URL
 * blocks a second request for the same page.
 */
package com.seltaro.crafter4Android.search.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.search.ActivityTabSearch;
import com.seltaro.crafter4Android.search.adapter.FragmentSearchAdapter;
import com.seltaro.crafter4Android.search.bean.SearchResultBean;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

public class FragmentSearch extends BaseFragment {
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout srl_refresh;
	private PercentRelativeLayout rl_empty;
	
	public FragmentSearchAdapter mAdapter;
	private GridLayoutManager glm;
	
	/**
	 * Page number for the next append; getData sets it to 2 after a first page, and each
	 * successful append adds one.
	 */
	private int nextPage = 1;
	private String url ;
	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_market_home;
	}

	@Override
	protected void onInitView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_market_home);
		srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		rl_empty = (PercentRelativeLayout) findViewById(R.id.rl_empty);
	}

	@Override
	protected void onInitData() {
		// The arguments must hold req_url and index; without arguments, getString throws a
		// NullPointerException.
		Bundle b = getArguments();
		url = b.getString("req_url");
		int pos = b.getInt("index");
		mAdapter = new FragmentSearchAdapter(context, true,pos);
		mAdapter.setEmptyView(rl_empty);
		glm = new GridLayoutManager(context, 2);
		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			
			@Override
			public int getSpanSize(int position) {
				// Position 0 takes both columns; the last position takes both only when the count
				// exceeds the adapter's minimum. Example: count 5, minimum 1 gives position 4 a
				// span of 2 and positions 1 to 3 a span of 1.
				return (position != 0 && (mAdapter.getItemCount() <= mAdapter.getMinItemCount() || mAdapter.getItemCount() - 1 != position)) ? 1 : 2;
			}
		});
		mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {
			
			@Override
			public void onReload() {
				getMoreData();
			}
		});
		
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(context, 10)));
		mRecyclerView.setLayoutManager(glm);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setBackgroundResource(R.color.sgk_white);
		

		srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getData();
			}
		});
		
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Fires on downward scrolls when the last item is visible: with 20 items, last
				// visible position 19 gives 20 - 19 = 1, which is below 2.
				final int currentPos = glm.findLastVisibleItemPosition();
				final int count = mAdapter.getItemCount();
				if (mAdapter.enableLoadMore() && (dy > 0 && (count - currentPos < 2))) {
					// startLoadMore stores the page URL, so a matching held URL means that page is
					// already in flight and a second request is skipped.
					if (mAdapter.getHoldLoadMoreUrl() == null || !mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl())) {
						getMoreData();
					}
				}
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		// No request is sent here; the first results arrive only through pull-to-refresh or the
		// broadcast.
		mAdapter.refreshAdapter(null);
	}

	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetListener() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	// 注册广播
	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();
		IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.BROADCASE_RESEARCH");
		// Must stay paired with onUnRegistReceiver; unregistering a receiver that was never
		// registered throws an IllegalArgumentException.
		context.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
		context.unregisterReceiver(broadcastReceiver);
	}
	private String getBaseUrl(){
		// The "&q=" suffix assumes req_url already has a query string. Example: "x?a=1" with
		// keyword "a b" gives "x?a=1&q=a%20b".
		return  url + "&q=" + Uri.encode(((ActivityTabSearch)getActivity()).getKeyword());
	}
	private void getData() {
		AsyncHttpUtil.doGet(context, getBaseUrl(), new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				srl_refresh.setRefreshing(true);
				// Stops any append and clears the list before the first page arrives, so old rows
				// never mix with new ones.
				mAdapter.stopLoadMore(null);
				mAdapter.refreshAdapter(null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				SearchResultBean searchResultBean = JsonParseUtil.parseBean(result, SearchResultBean.class);
				if (null != searchResultBean) {
					// Status 1 and -203001 both count as success; -1 shows a no-match message and
					// any other status shows the server's info text.
					if (searchResultBean.getStatus() == 1 || searchResultBean.getStatus() == -203001) {
						if (searchResultBean.getData() != null) {
							mAdapter.refreshAdapter(searchResultBean.getData());
							nextPage = 1;
							// Leaves nextPage at 2, since this request sent no page parameter.
							nextPage++;
						}
					} else if(searchResultBean.getStatus() == -1){
						ToastUtil.show(context, "暂无匹配内容");
					} else {
						ToastUtil.show(context, searchResultBean.getInfo());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showNetWorkFailed(context);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				srl_refresh.setRefreshing(false);
			}

		});
	}

	private String getMoreUrl() {

		// Example: base "x?a=1&q=a%20b" with nextPage 2 gives "x?a=1&q=a%20b&page=2".
		return getBaseUrl() + "&page=" + nextPage;
	}
	
	private void getMoreData() {

		AsyncHttpUtil.doGet(context, getMoreUrl(), new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// nextPage has not changed since the request URL was built, so the held URL
				// matches the one in flight.
				mAdapter.startLoadMore(getMoreUrl(), null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				SearchResultBean searchResultBean = JsonParseUtil.parseBean(result, SearchResultBean.class);
				if (null != searchResultBean &&  searchResultBean.getData()!= null) {
					if (searchResultBean.getStatus() == 1 || searchResultBean.getStatus() == -203001) {
							mAdapter.updateList(searchResultBean.getData());
							nextPage++;
							// Fewer than 10 hits ends paging; 10 or more, or a null hit list,
							// leaves paging open for the next scroll.
							if (searchResultBean.getData().getHits() != null && searchResultBean.getData().getHits().size() < 10) {
								mAdapter.endLoadMore(null);
							} else {
								mAdapter.stopLoadMore(null);
							}
					} else {
						ToastUtil.show(context, searchResultBean.getInfo());
						mAdapter.failedLoadMore(null);
					}
				} else if (searchResultBean != null) {
					if (searchResultBean.getStatus() == -1) {
						mAdapter.endLoadMore(null);
					} else {
						ToastUtil.show(context, searchResultBean.getInfo());
						mAdapter.failedLoadMore(null);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A network failure leaves nextPage unchanged, so a reload asks for the same page
				// again.
				mAdapter.failedLoadMore(null);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
	
	/**
	 * Reloads the first page with the current keyword whenever the research action arrives.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.BROADCASE_RESEARCH".equals(action)) {
				getData();
			}
		}
	};
	/**
	 * Spaces grid cells: position 0 gets no offsets, and every other cell gets a bottom gap and no
	 * top gap. After the full-width item at 0, odd positions fall in the left column and get a
	 * full left and half right gap, while even positions get the mirror. Example: space 30 gives
	 * position 1 left 30 and right 15, and position 2 left 15 and right 30.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		   private int space;
		   public SpacesItemDecoration(int space) {
		       this.space=space;
		   }
		   
		   @Override  
		    public void getItemOffsets(Rect outRect, View view,  
		            RecyclerView parent, RecyclerView.State state) {  
		        int pos = parent.getChildLayoutPosition(view);  
		       //不是第一个的格子都设一个左边和底部的间距  
		        if (pos != 0) {
		            if (pos % 2 == 1) {
		            	outRect.left = space;
		            	outRect.right = space/2;
			            outRect.bottom = space;  
			            outRect.top = 0;
		            } else {
		            	outRect.left = space/2;
			            outRect.right = space;  
			            outRect.bottom = space;  
			            outRect.top = 0;
		            }
		        }  
		    }   
	}

}
