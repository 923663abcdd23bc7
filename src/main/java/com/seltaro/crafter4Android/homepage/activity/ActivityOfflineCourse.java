/*
 * Shows a paged list of offline courses from the course-class endpoint with type=2, with
 * pull-to-refresh and load-more on scroll. getData resets page to 1 through getBaseUrl and
 * replaces courseList, while getMoreData asks for the current page and appends to it. The page
 * field is shared state: it advances after each non-empty successful response. The adapter tracks
 * the load-more state and the URL of the pending request, which the scroll listener compares
 * against getMoreUrl. Failed or rejected first loads replace the list with a single empty-state
 * bean.
 */
package com.seltaro.crafter4Android.homepage.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.bean.BeanTabClass;
import com.seltaro.crafter4Android.course.bean.ClassTabItem;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumHomeEmpty;
import com.seltaro.crafter4Android.homepage.adapter.AdapterOfflineCourse;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityOfflineCourse extends BaseActivity {

	private SwipeRefreshLayout srl;
	/**
	 * Holds course items, or only one empty-state bean after loadFail; it is changed in place and
	 * the adapter is notified afterwards.
	 */
	private List<BaseSerializableBean> courseList;
	private AdapterOfflineCourse mAdapter;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager llm;
	/**
	 * Next page to request. Example: a refresh that returns data moves page from 1 to 2, so the
	 * first load-more asks for page=2.
	 */
	private int page;
	
	private LoadingView loadingView;

	private ImageView iv_back_top;
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_offline_course;
	}

	@Override
	protected void onInitView() {
		loadingView = (LoadingView) findViewById(R.id.view_loading);
		((TextView) findViewById(R.id.text_layout_common_top_title)).setText("线下课");
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		
		// Created before the adapter below, which is built over this list.
		courseList = new ArrayList<>();
		
		srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl.setColorSchemeResources(R.color.sgk_red_text_color);
		
		llm = new LinearLayoutManager(mContext);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_offline_course);
		mRecyclerView.setLayoutManager(llm);
		
		mAdapter = new AdapterOfflineCourse(mContext, true, courseList);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void onInitData() {
		// The first load goes through the same path as pull-to-refresh.
		getData();
	}

	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_top:
			mRecyclerView.scrollToPosition(0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSetLinstener() {
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh reruns getData, which resets page to 1 and replaces the whole list.
				getData();

			}
		});
		
		mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {
			
			@Override
			public void onReload() {
				// Retries the next-page request when the adapter asks for a reload.
				getMoreData();
			}
		});
		
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int currentPos = llm.findLastVisibleItemPosition();
				int count = mAdapter.getItemCount();
				// show the back-to-top button once the list has scrolled past the fifth item
				if(currentPos>=5){
					iv_back_top.setVisibility(View.VISIBLE);
				}else{
					iv_back_top.setVisibility(View.GONE);
				}
				// Only downward scrolls count, and only while the adapter still allows loading
				// more.
				if (mAdapter.enableLoadMore() && dy > 0) {
					// Example: count 21 and currentPos 20 give a difference of 1, which triggers
					// the load.
					if ((count - currentPos) < 2) {
						// Skips the request when the adapter already holds the URL for this same
						// page, so repeated scroll events for one page send it only once.
						if ((mAdapter.getHoldLoadMoreUrl() == null) || (!mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl()))) {
							getMoreData();
						}
					}
				}
			}
		});
		
		iv_back_top.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {
	
	}

	@Override
	protected void onUnRegistReceiver() {

	}

	private String getMoreUrl() {
		// Reads page without changing it.
		return SgkRequestAPI.COURSE_CLASS+"&type=2&page="+page;
	}
	
	private String getBaseUrl() {
		// Side effect: any full reload restarts paging from the first page.
		page = 1;
		return SgkRequestAPI.COURSE_CLASS+"&type=2&page="+page;
	}
	
	private void getData() {
		AsyncHttpUtil.doGet(mContext, getBaseUrl(), new TextHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
				srl.setRefreshing(true);
				// Stops any load-more state while the full reload runs.
				mAdapter.stopLoadMore(null);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loadFail();
				ToastUtil.show(mContext, "访问网络失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				BeanTabClass parent = JsonParseUtil.parseBean(result, BeanTabClass.class);
				if(parent!=null){
					if(parent.getStatus() == 1 || parent.getStatus() == 1){
						// The list is cleared only on status 1, so old items stay until the new
						// response is accepted.
						courseList.clear();
						if(parent.getData()!=null&&parent.getData().size()>0){
							// page advances only on a non-empty result, so an empty first page
							// leaves it at 1.
							page++;
							courseList.addAll(parent.getData());
						}
						mAdapter.notifyDataSetChanged();
					}else if(parent.getStatus() == -100){
						loadFail();
						// Status -100 shows the empty state and ends load-more.
						mAdapter.endLoadMore(null);
					}else{
						loadFail();
					}
				}else{
					loadFail();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				srl.setRefreshing(false);
				// Hides the initial loading view whether the request succeeded or failed.
				loadingView.setVisibility(View.GONE);
			}
		});
	}
	
	private void getMoreData() {
		if (mAdapter.enableLoadMore()) {
			AsyncHttpUtil.doGet(mContext, getMoreUrl(), new TextHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					// Records this page's URL in the adapter; the scroll listener compares it to
					// avoid duplicate requests.
					mAdapter.startLoadMore(getMoreUrl(), null);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					mAdapter.failedLoadMore(null);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String result) {
					BeanTabClass parent = JsonParseUtil.parseBean(result, BeanTabClass.class);
					if(parent!=null){
						if (parent.getStatus() == 1) {
							if(parent.getData()!=null){
								ArrayList<ClassTabItem> moreList = parent.getData();
								if(moreList!=null){
									courseList.addAll(parent.getData());
									// Inserted range starts at the old size. Example: 20 items
									// plus 20 new gives size 40, start 20, count 20.
									mAdapter.notifyItemRangeInserted(courseList.size() - (parent.getData().size()), parent.getData().size());
								}
								if (parent.getData() != null&&parent.getData().size()>0) {
									page++;
								}
								// A page with fewer than 20 items is treated as the last one and
								// ends load-more; a full page of 20 allows further loads.
								if (parent.getData().size() < 20) {
									mAdapter.endLoadMore(null);
								} else {
									mAdapter.stopLoadMore(null);
								}
							}else{
								mAdapter.stopLoadMore(null);
							}
						} else if(parent.getStatus() == -100){
							mAdapter.endLoadMore(null);
						}else {
							// Any other status shows the server's info text and lets load-more run
							// again.
							ToastUtil.show(mContext, parent.getInfo());
							mAdapter.stopLoadMore(null);
						}
					}else{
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

	/**
	 * Replaces the whole list with one empty-state bean and notifies the adapter.
	 */
	private void loadFail(){
		courseList.clear();
		courseList.add(new BeanCurriculumHomeEmpty());
		mAdapter.notifyDataSetChanged();
	}
}
