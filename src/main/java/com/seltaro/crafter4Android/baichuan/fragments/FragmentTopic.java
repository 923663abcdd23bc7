/*
 * Shows the topics for one recommendation tag in a RecyclerView with pull-to-refresh and paging
 * driven by scrolling. The fragment fills its own topics list, which it passed to the adapter's
 * constructor, and notifies the adapter after each change. onInitData reads the list type and tag
 * id from the arguments, wires the refresh, reload and scroll listeners, and runs getData;
 * getMoreData then appends further pages. Both requests share last_id, taken from the last topic
 * of each non-empty response, which getMoreUrl sends as the paging cursor.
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
import com.seltaro.crafter4Android.baichuan.Adapter.MarketTopicAdapter;
import com.seltaro.crafter4Android.baichuan.beans.MarketTabItemTopic;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicListBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 来自推荐标签话题列表
 * 
 */
public class FragmentTopic extends BaseFragment {

	private SwipeRefreshLayout srl_refresh;
	private RecyclerView mRecyclerView;
	private ImageView iv_back_top;
	public MarketTopicAdapter mAdapter;
	/**
	 * Created in the constructor so the adapter receives a non-null list; getData replaces its
	 * contents and getMoreData appends to it.
	 */
	private ArrayList<MarketTabItemTopic> topics;
	private LinearLayoutManager llm;
	private String last_id;
	/**
	 * Tag id from the topic_tag_id argument, sent with both the first-page request and the
	 * next-page request.
	 */
	private String tag_id;
	/**
	 * The value TAG_COURSE selects the course list endpoint; anything else, including null,
	 * selects the general topic list.
	 */
	private String topic_list_type;
	
	public FragmentTopic() {
		topics = new ArrayList<MarketTabItemTopic>();
	}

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
	 * Needs a non-null arguments bundle and the views from onInitView; listeners are attached
	 * before getData so the first response can drive paging.
	 */
	@Override
	protected void onInitData() {
		Bundle args = getArguments();
		topic_list_type = args.getString("topic_list_type");
		tag_id = args.getString("topic_tag_id");
		mAdapter = new MarketTopicAdapter(context, topics, topic_list_type, true);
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
				// The back-to-top button appears once the last visible position reaches 5.
				int currentPos = llm.findLastVisibleItemPosition();
				int count = mAdapter.getItemCount();
				if (currentPos >= 5) {
					iv_back_top.setVisibility(View.VISIBLE);
				} else {
					iv_back_top.setVisibility(View.GONE);
				}
				// Loads more when scrolling down with the last visible item within one of the end,
				// for example count 15 at position 14. It skips the request if the adapter's held
				// load-more URL equals the next-page URL that getMoreData passes to startLoadMore.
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
	 * Fetches the first page for the tag; results replace the list only when non-empty, so an
	 * empty first page keeps whatever was shown before.
	 */
	private void getData() {
		String url = "";
		if ("TAG_COURSE".equals(topic_list_type)) {
			url = SgkRequestAPI.SGK_TOPIC_COURSE_LIST_BY_TAG+"&tag_id="+tag_id;
		}else {
			url = SgkRequestAPI.SGK_TOPIC_LIST_BY_TAG+"&tag_id="+tag_id;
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

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				MarketTopicListBean mtlb = JsonParseUtil.parseBean(result, MarketTopicListBean.class);
				if (mtlb != null) {
					// Status 1 and -203001 count as success; -220003 calls endLoadMore, and any
					// other status is ignored without a message.
					if (mtlb.getStatus() == 1 || mtlb.getStatus() == -203001) {
						if (mtlb.getData()!=null && mtlb.getData().size() > 0) {
							topics.clear();
							topics.addAll(mtlb.getData());
							mAdapter.notifyDataSetChanged();
							int size = mtlb.getData().size();
							last_id = mtlb.getData().get(size-1).getLast_id();
						}
					} else if(mtlb.getStatus() == -220003){
						mAdapter.endLoadMore(null);
					}
				}
			}
		});
	}

	/**
	 * Same base URL as getData plus the last_id cursor; while last_id is still null, the query
	 * carries the text null.
	 */
	private String getMoreUrl(){
		String url = "";
		if ("TAG_COURSE".equals(topic_list_type)) {
			url = SgkRequestAPI.SGK_TOPIC_COURSE_LIST_BY_TAG+"&tag_id="+tag_id;
		}else {
			url = SgkRequestAPI.SGK_TOPIC_LIST_BY_TAG+"&tag_id="+tag_id;
		}
		url += "&last_id=" + last_id;
		return url;
	}
	
	/**
	 * Runs only when the adapter allows loading, since both scrolling and the reload callback
	 * reach it.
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
						// Only status 1 appends; -220003 calls endLoadMore, and any other status
						// shows the server info and calls stopLoadMore, as does a body that fails
						// to parse.
						if (mtlb.getStatus() == 1) {
							if (mtlb.getData() != null) {
								// Appends before notifying, so topics.size() already includes the
								// new items when the start index is computed.
								topics.addAll(mtlb.getData());
								// Passes the index of the first appended item, e.g. 10 old items +
								// 10 new gives 10, and the number of appended items.
								mAdapter.notifyItemRangeInserted(topics.size() - mtlb.getData().size(), mtlb.getData().size());
								
								if (mtlb.getData() != null && mtlb.getData().size() > 0) {
									int size = mtlb.getData().size();
									last_id = mtlb.getData().get(size-1).getLast_id();
								}
								
								// Fewer than 10 new items is taken as the last page: for example,
								// 4 calls endLoadMore, while 10 calls stopLoadMore.
								if (mtlb.getData().size() < 10) {
									mAdapter.endLoadMore(null);
								} else {
									mAdapter.stopLoadMore(null);
								}
								
							} else {
								mAdapter.stopLoadMore(null);
							}
						} else if (mtlb.getStatus() == -220003) {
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
