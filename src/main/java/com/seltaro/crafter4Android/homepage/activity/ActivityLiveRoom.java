/*
 * Shows a single, unpaged list of live rooms with pull-to-refresh, a publish popup on the top-left
 * icon, search on the top-right icon and a back-to-top button. getLiveData fetches LIVE_ROOM_LIST
 * and refills roomList in place. It runs on data init, on pull-to-refresh and when the login
 * broadcast arrives through the receiver registered in onRegistReceiver. onResume redraws the
 * current rows without making a request.
 */
package com.seltaro.crafter4Android.homepage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySearch;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.homepage.adapter.AdapterLiveRoom;
import com.seltaro.crafter4Android.homepage.bean.BeanLiveRoom;
import com.seltaro.crafter4Android.homepage.bean.LiveRoomInfo;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityLiveRoom extends BaseActivity {

	private SwipeRefreshLayout srl;
	private LinearLayoutManager lLM;
	private RecyclerView mRecyclerView;
	private ImageView iv_back_top;

	private AdapterLiveRoom mAdapter;
	/**
	 * Passed to AdapterLiveRoom when it is built, and afterwards only cleared and refilled, never
	 * reassigned.
	 */
	private List<LiveRoomInfo> roomList = new ArrayList<LiveRoomInfo>();
	protected ImageView topLeft;
	protected ImageView topRight;
	private PopupWindow mPopWindowPublish;
	private TextView topTitle;

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds every row each time the activity resumes, using the data already loaded.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_live_room;
	}

	@Override
	protected void onInitView() {
		topTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		topTitle.setText("直播间");
		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);

		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);

		srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl.setColorSchemeResources(R.color.sgk_red_text_color);
		lLM = new LinearLayoutManager(mContext);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_live_room);
		mRecyclerView.setLayoutManager(lLM);
		// Unlike the paged feed, the adapter is built in onInitView, so it exists before
		// onInitData and onSetLinstener use it.
		mAdapter = new AdapterLiveRoom(mContext, false, roomList);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onInitData() {
		getLiveData();

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int currentPos = lLM.findLastVisibleItemPosition();
				// Shown once the last visible position reaches 9, that is, the tenth row.
				if (currentPos >= 9) {
					iv_back_top.setVisibility(View.VISIBLE);
				} else {
					iv_back_top.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onSetLinstener() {
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getLiveData();
			}
		});
		//左上角的发布弹窗
		topLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built once on the first click and reused afterwards, so later clicks only show
				// the existing popup again.
				if (mPopWindowPublish == null) {
					mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
				}
					mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
			}
		});

		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityLiveRoom.this,ActivitySearch.class);
				ActivityHandover.startActivity(ActivityLiveRoom.this,intent);
			}
		});

		iv_back_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击滚到顶部
				mRecyclerView.scrollToPosition(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Has no cases, because every clickable view here gets its own listener in onSetLinstener.
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void getLiveData() {
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.LIVE_ROOM_LIST, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				srl.setRefreshing(true);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				BeanLiveRoom parent = JsonParseUtil.parseBean(arg2, BeanLiveRoom.class);
				if (parent != null) {
					// Only status 1 counts as success. Any other status shows the server's info
					// text and keeps the previous rows.
					if (parent.getStatus() == 1 || parent.getStatus() == 1) {
						// An empty or missing list clears the previous rows; no empty view is shown.
						roomList.clear();
						if (parent.getData() != null && parent.getData().size() > 0) {
							roomList.addAll(parent.getData());
						}
						mAdapter.notifyDataSetChanged();
					} else {
						ToastUtil.show(mContext, parent.getInfo());
					}
				} else {
					ToastUtil.show(mContext, "数据解析失败");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				ToastUtil.show(mContext, "访问网络失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				srl.setRefreshing(false);
			}
		});
	}
	/**
	 * Reloads the room list when the login action is broadcast, so the list refreshes after a
	 * login.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.login".equals(action)) {
				getLiveData();
			}
		}
	};

	@Override
	protected void onRegistReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.login");
		// Registered in onRegistReceiver and removed in onUnRegistReceiver, so the two calls have
		// to come in pairs.
		this.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		if (broadcastReceiver != null) {
			this.unregisterReceiver(broadcastReceiver);
		}
	}
}
