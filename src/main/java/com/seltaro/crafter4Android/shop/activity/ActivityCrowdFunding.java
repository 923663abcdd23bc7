/*
 * Shows the reward options ("选择回报") for one crowdfunding project in a vertical RecyclerView. It
 * reads the project id from the launching intent, fetches the project detail with a GET request
 * and hands the parsed data to AdapterCrowdFunding. The same fetch runs at start and again on
 * every pull-down, and the SwipeRefreshLayout spinner follows each request from onStart to
 * onFinish.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.homepage.widget.RecycleViewDivider;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.adapter.AdapterCrowdFunding;
import com.seltaro.crafter4Android.shop.bean.CrowdFunding;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

public class ActivityCrowdFunding extends BaseActivity {
	private SwipeRefreshLayout srl;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager lLManager;
	private AdapterCrowdFunding mAdapter;

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_crowd_funding;
	}

	@Override
	protected void onInitView() {
		((TextView) findViewById(R.id.text_layout_common_top_title)).setText("选择回报");
		srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl.setColorSchemeResources(R.color.sgk_red_text_color);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_crowd_funding);
		lLManager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(lLManager);
		// Spaces the rows with an 11dp divider, which dip2px converts to pixels for the current
		// screen.
		mRecyclerView.addItemDecoration(new RecycleViewDivider(
				LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext, 11), false));
	}

	@Override
	protected void onInitData() {
		// The id is appended directly to the detail URL, so the request goes to
		// CROWD_FUNDING_DETAIL followed by this id.
		String funding_id  = getIntent().getStringExtra("funding_id");
		
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.CROWD_FUNDING_DETAIL+funding_id,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// This uses srl, so onInitView must have assigned it before the request
						// starts. onFinish turns the spinner off again after either success or
						// failure.
						srl.setRefreshing(true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(mContext, "访问网络失败");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String result) {
						CrowdFunding parent = JsonParseUtil.parseBean(result,
								CrowdFunding.class);
						// Only a failed parse (a null bean) shows a toast. A status other than 1,
						// or null data, leaves the current list as it is and shows no message.
						if (parent != null) {
							if (parent.getStatus() == 1
									&& parent.getData() != null) {
								
								// Each successful load, including a pull-to-refresh, builds a new
								// adapter and replaces the old one instead of updating it.
								mAdapter = new AdapterCrowdFunding(mContext,
										parent.getData(),false);
								mRecyclerView.setAdapter(mAdapter);
							}
						} else {
							ToastUtil.show(mContext, "数据解析失败");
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

	@Override
	protected void onSetLinstener() {
		/**
		 * 下拉刷新
		 */
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reruns the whole initial fetch with the same intent extra.
				onInitData();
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
	public void onClick(View v) {

	}

}
