/*
 * Shows the home tab as a RecyclerView list that reloads on pull-to-refresh, on login and on
 * logout. getHomePageData fetches and parses the page, then builds a fresh AdapterChoiceness whose
 * sign-in callback calls signInIng. A successful sign-in saves the result, redraws the adapter,
 * shows a toast and plays a sound through a SoundPool that is released before reuse and on
 * destroy. A back-to-top button appears once the list is scrolled far enough.
 */
package com.seltaro.crafter4Android.homepage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanSignData;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.homepage.adapter.AdapterChoiceness;
import com.seltaro.crafter4Android.homepage.bean.BeanTabHomePage;
import com.seltaro.crafter4Android.homepage.bean.HomePageData;
import com.seltaro.crafter4Android.homepage.bean.HotTopicBean;
import com.seltaro.crafter4Android.homepage.utils.NhpImageHandler;
import com.seltaro.crafter4Android.interfaces.SgkSignInCallBack;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FragmentChoiceness extends BaseFragment {

	private SwipeRefreshLayout srl;
	private RecyclerView mRecyclerView;
	private HomePageData homePageData;
	private ImageView iv_back_top;
	private LinearLayoutManager lLM;
	private List<HotTopicBean> datalist = new ArrayList<HotTopicBean>();
	/**
	 * Rebuilt on every successful load, so it is null until the first one, and the sign-in path
	 * checks for that.
	 */
	public AdapterChoiceness mAdapter;
	/**
	 * Created in onInitData before the first request and passed to every adapter; it holds this
	 * fragment only through a WeakReference.
	 */
	public NhpImageHandler imageHandler;
	private SoundPool soundPool;

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_choiceness;
	}

	@Override
	protected void onInitView() {
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl.setColorSchemeResources(R.color.sgk_red_text_color);
		lLM = new LinearLayoutManager(context);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_choiceness);
		mRecyclerView.setLayoutManager(lLM);
	}

	@Override
	protected void onInitData() {
		// Must exist before getHomePageData runs, because the adapter built on success receives
		// this handler.
		imageHandler = new NhpImageHandler(new WeakReference<FragmentChoiceness>(
				FragmentChoiceness.this));
		getHomePageData();
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// findLastVisibleItemPosition is zero-based, so the button shows once the tenth
				// item (position 9) is on screen and hides again when the last visible position
				// drops to 8 or below.
				if (lLM.findLastVisibleItemPosition()

				>= 9) {
					iv_back_top.setVisibility(View.VISIBLE);
				} else {
					iv_back_top.setVisibility(View.GONE);
				}
			}
		});
	}

	private void signInIng() {
		AsyncHttpUtil.doGet(context, SgkRequestAPI.SGK_SIGN_IN,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(context, "签到失败，请重试");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						BeanSignData beanSignData = JsonParseUtil.parseBean(
								json, BeanSignData.class);
						if (beanSignData != null) {
							// Only status 1 counts as success; any other status shows the server's
							// info text and changes nothing else. A null parse result does nothing
							// at all.
							if (1 == beanSignData.getStatus()) {
								SgkUserInfoUtil.saveUserSginInInfo(context,
										beanSignData.getData());
								// Redrawn after the save; skipped when no page has loaded yet and
								// no adapter exists.
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								// 3 * 1000 gives 3000, the duration value passed along with the
								// added and next-day scores.
								ToastUtil.showCheckInToast(context, beanSignData
										.getData().getAdd_score(),
										beanSignData.getData()
												.getTomorrow_score(), 3 * 1000);
								// Freeing any previous pool first keeps repeated sign-ins from
								// leaving unreleased pools behind.
								releaseSoundPool();
								soundPool = new SoundPool(1,
										AudioManager.STREAM_MUSIC, 5);
								// load is asynchronous and returns the sample id at once, so
								// playback waits for the load-complete callback instead of calling
								// play here.
								final int i = soundPool.load(context,
										R.raw.sgk_sgb_receivegold, 1);
								soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
									@Override
									public void onLoadComplete(
											SoundPool soundPool, int sampleId,
											int status) {
										// Plays the captured sample id at full left and right
										// volume, priority 0, no loop and normal rate 1.
										soundPool.play(i, 1, 1, 0, 0, 1);
									}
								});
							} else {
								ToastUtil.show(context,
										beanSignData.getInfo());
							}
						}
					}
				});
	}

	@Override
	protected void onAdapterLayout() {

	}

	private void releaseSoundPool() {
		// Nulling the field makes a second call do nothing, so both signInIng and onDestroy can
		// call this without a double release.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	@Override
	public void onDestroy() {
		releaseSoundPool();
		super.onDestroy();
	}

	@Override
	protected void onSetListener() {
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Same request as the first load; its onStart and onFinish drive the refresh
				// indicator, so it stops even when the request fails.
				getHomePageData();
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
		switch (v.getId()) {

		default:
			break;
		}
	}

	// 获取首页数据
	private void getHomePageData() {
		AsyncHttpUtil.doGet(context, SgkRequestAPI.TAB_HOME_PAGE,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						srl.setRefreshing(true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,
							Throwable throwable) {
						ToastUtil.show(context, "访问网络失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String result) {
						BeanTabHomePage parent = JsonParseUtil.parseBean(
								result, BeanTabHomePage.class);
						// A failed request, a null parse, a status other than 1 or missing data
						// all leave the current list and adapter in place.
						if (parent != null
								&& (parent.getStatus() == 1 || parent
										.getStatus() == 1)) {
							if (parent.getData() != null) {
								homePageData = parent.getData();
								// A new adapter replaces the old one on every successful load, and
								// the sign-in callback must be attached to each new instance.
								mAdapter = new AdapterChoiceness(context,
										false, homePageData, imageHandler);
								mAdapter.setSignIn(new SgkSignInCallBack() {

									@Override
									public void signIn() {
										signInIng();
									}
								});
								mRecyclerView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						srl.setRefreshing(false);
					}
				});
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Inside this method, context is the receiver's parameter, not the fragment's field.
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.action_scrollableview_recover_tab_course"
					.equals(action)) {
			} else if ("com.seltaro.crafter4Android.login".equals(action)) {
				// A login with tag LOGIN_SIGN signs in if the user has not signed in today, and that
				// path does not reload the home data. Otherwise, or for any other tag including
				// LOGIN_DEFAULT, the home data is reloaded.
				int loginTag = intent.getIntExtra(
						"LOGIN_TAG", Parameters.LOGIN_TAG.LOGIN_DEFAULT);
				if (loginTag == Parameters.LOGIN_TAG.LOGIN_SIGN) {
					if (!SgkUserInfoUtil.isSginToday(context)) {
						signInIng();
					} else {
						getHomePageData();
					}
				} else {
					getHomePageData();
				}
			} else if ("com.seltaro.crafter4Android.logout".equals(action)) {
				getHomePageData();
			}
		}
	};

	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();
		// Only these three actions reach the receiver; any new action must be added both here and
		// in onReceive.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.action_scrollableview_recover_tab_course");
		filter.addAction("com.seltaro.crafter4Android.login");
		filter.addAction("com.seltaro.crafter4Android.logout");
		context.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
		if (broadcastReceiver != null) {
			// Must pair with onRegistReceiver, since Android throws IllegalArgumentException when
			// unregistering a receiver that is not registered.
			context.unregisterReceiver(broadcastReceiver);
		}
	}
}
