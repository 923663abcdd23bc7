/*
 * Shows the home course feed as a pull-to-refresh list and reloads it from the home endpoint on
 * start, on a pull and on a login broadcast. onLoadData shows the loading overlay and queues a
 * DataLogic request. onParseJsonDataFromServer takes the returned Bean, clears the overlay and the
 * refresh spinner, shows or hides the lottery icon and passes the data to the adapter. Sign-in is
 * started through the SgkSignInCallBack that the adapter holds, or by a login broadcast tagged for
 * sign-in. Exiting needs two back presses within 2000 ms.
 */
package com.seltaro.crafter4Android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterHomeTabCourse;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.bean.receive.BeanHomeCourseData;
import com.seltaro.crafter4Android.bean.receive.BeanHomeCourseInfo;
import com.seltaro.crafter4Android.bean.receive.BeanSignData;
import com.seltaro.crafter4Android.bean.receive.UserInfoBean;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.duiba.ActivityH5Lottery;
import com.seltaro.crafter4Android.interfaces.OnTabActivityResultListener;
import com.seltaro.crafter4Android.interfaces.SgkSignInCallBack;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageHandler;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PoppyViewUtils;
import com.seltaro.crafter4Android.utils.PullToRefreshUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class ActivityTabCourse extends BaseActivity implements OnRefreshListener,OnClickListener, OnTabActivityResultListener,SgkSignInCallBack {

	public static int LoopCount = 0;
	final int MSG_NEXT_TOP = 1000;
	int MSG_DEYLAYED = 3000;
	/**
	 * Static, so every instance of this activity shares it. The first back press sets it and a
	 * Timer clears it 2000 ms later.
	 */
	private static Boolean isExit = false;

	private BeanHomeCourseInfo bhci;

	/**
	 * Created in onInitView and shared with the adapter. The lifecycle methods below start and
	 * stop its messages, so onResume checks it for null.
	 */
	public ImageHandler imageHandler;

	protected ImageView topLeft, topRight;
	private TextView topTitle;

	/** 加载中提示信息 */
	private RelativeLayout view_loading;

	public AdapterHomeTabCourse mAdpter;
	private PullToRefreshLayout pullToRefreshLayout;
	private MyListView listView;
	
	PopupWindow mPopWindowPublish;//发现中发布动态弹出层
	
	
	/** 启动H5抽奖页面图标按钮 **/
	private ImageView iv_h5_icon;

	private boolean onfocus = true;

	/**
	 * Holds the pool from the latest successful sign-in, so the next sign-in or onDestroy can
	 * release it. At most one pool is kept at a time.
	 */
	private SoundPool signSoundPool;

	@Override
	public void onResume() {
		super.onResume();
		
		if(null != imageHandler){			
			
			// Each resume queues message 1 to arrive 3000 ms later.
			imageHandler.sendEmptyMessageDelayed(1, 3000);
		}
		
		// Shake feedback is registered here and unregistered in onPause, so it is active only
		// while the screen is in the foreground.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(null != imageHandler){			
			// Removing every queued message and callback drops a pending delayed message 1 before
			// message 2 is sent.
			imageHandler.removeCallbacksAndMessages(null);
			imageHandler.sendEmptyMessage(2);
		}
	}

	
	@Override
	protected void onDestroy() {
		// Frees the sound loaded by the last sign-in. Setting the field to null stops a later
		// release from running on a pool that is already released.
		if (null != signSoundPool) {
			signSoundPool.release();
			signSoundPool = null;
		}
		super.onDestroy();
	}

	private boolean firstInto = true;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_tab_course;
	}

	@Override
	protected void onInitView() {

		topTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		topTitle.setText("首页");
		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		topLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built on the first tap and the same instance is reused on later
				// taps.
				if (null == mPopWindowPublish) {
					mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
				}				
				mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
			}
		});
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent search = new Intent(ActivityTabCourse.this, ActivitySearch.class);
				ActivityHandover.startActivity(ActivityTabCourse.this,search);
			}
		});

		iv_h5_icon = (ImageView) findViewById(R.id.iv_h5_icon);
		iv_h5_icon.setVisibility(View.GONE);

		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_activity_msg_base);

		listView = (MyListView) findViewById(R.id.lv_course);

		// Because the handler gets only a WeakReference, holding it does not by itself keep this
		// activity from being garbage-collected.
		imageHandler = new ImageHandler(new WeakReference<ActivityTabCourse>(ActivityTabCourse.this));

		mAdpter = new AdapterHomeTabCourse(mContext,imageHandler);
		// Registers this activity as the adapter's sign-in callback, which leads into signIn()
		// below.
		mAdpter.setSignIn(this);
		listView.setAdapter(mAdpter);
		PoppyViewUtils.initSlideTopViewByListView(this, listView, R.id.top_title);// 首页顶部提示框，需要在此设置，需要把PoppyView对应的ID写到此位置

		// 初始化
		listView.initListView(mContext,0,10);
		PullToRefreshUtils.initPullToRefreshScene(this, pullToRefreshLayout);// 初始化下拉刷新View
		
		// 不需要自动加载更多
		listView.setNeedLoadMore(false);
		listView.showFooter(false);

	}


	private void resetH5Icon(boolean isShow) {

		if (isShow) {

			iv_h5_icon.setVisibility(View.VISIBLE);
		}else{
			iv_h5_icon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onInitData() {
		onLoadData();
	}


	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {

		iv_h5_icon.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		// Setting a click listener, even a null one, makes the loading overlay clickable. It then
		// absorbs taps so they do not reach the list underneath.
		view_loading.setOnClickListener(null);

	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.action_scrollableview_recover_tab_course".equals(action)) {
				// Sent to bring the feed back to the top, for example when the tab is selected
				// again.
				listView.smoothScrollToPosition(0);
			} else if ("com.seltaro.crafter4Android.login".equals(action)) {
				// The LOGIN_SIGN tag with no sign-in recorded today sends the sign-in request. Any
				// other login, or a missing tag (LOGIN_DEFAULT), only reloads the feed.
				int tag = intent.getIntExtra("LOGIN_TAG", Parameters.LOGIN_TAG.LOGIN_DEFAULT);

				if (tag == Parameters.LOGIN_TAG.LOGIN_SIGN && !SgkUserInfoUtil.isSginToday(mContext)) {
					
					signIn();
				}else{
					
					onRefreshStarted(null);
				}
			}

		}
	};

	@Override
	protected void onRegistReceiver() {
		// One filter covers both actions so one receiver handles scroll-to-top and login.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.action_scrollableview_recover_tab_course");
		filter.addAction("com.seltaro.crafter4Android.login");
		registerReceiver(broadcastReceiver, filter);

	}

	@Override
	protected void onUnRegistReceiver() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		// 显示加载中
		view_loading.setVisibility(View.VISIBLE);
		Request request = Request.getGetRequest(mContext, SgkRequestAPI.HOME, handler, true);
		DataLogic.onLoadData(request);
		
	}


	private void gotoFanFanLe() {
		RequestParams params = new RequestParams();
		// The lottery endpoint is asked for a page URL for the current user's id.
		params.put("id", SgkUserInfoUtil.getUserId(mContext));
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.HTML_FANFANLE, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				UserInfoBean ub = JsonParseUtil.parseBean(responseString, UserInfoBean.class);
				
				// If the body cannot be parsed, the raw response text is shown as the failure
				// reason.
				if (ub == null) {
					ToastUtil.showFailedReason(mContext, responseString);
					return;
				}
				// Only status 1 opens the lottery page, with the returned URL and fixed bar and
				// title colours. Any other status does nothing.
				if (ub.getStatus() > 0) {
					if (ub.getStatus() == 1) {
						Intent intent = new Intent(ActivityTabCourse.this, ActivityH5Lottery.class);
						intent.putExtra("url", ub.getData().getUrl());
						intent.putExtra("navColor", "#EE554D");
						intent.putExtra("titleColor", "#ffffff");
						mContext.startActivity(intent);
						
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showNetWorkFailed(mContext);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_back:
			finish();
			break;
		
			case R.id.iv_h5_icon:
				// Users who are not logged in go to login first. The lottery request is sent only
				// after a later tap.
				if(SgkUserInfoUtil.userHasLogin(mContext)){
					gotoFanFanLe();
				}else{//没有登录，跳转到登录页面
					
					GoToOtherActivity.goToLogin(ActivityTabCourse.this);
				}

				break;
		default:
			break;
		}
	}

	private void reLoadData() {

	}

	@Override
	public void onRefreshStarted(View view) {
		// The view argument is ignored, so the login receiver can call this with null.
		onLoadData();
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();

	}

	@Override
	public void onScrollToBottom() {
	}

	@Override
	protected void onRefreshData() {
	}



	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		// The overlay and the refresh spinner are cleared before parsing. Both are therefore reset
		// even when the data turns out to be unusable.
		LogUtil.i(TAG, result.getJson());
		// 隐藏加载中
		view_loading.setVisibility(View.GONE);
		pullToRefreshLayout.setRefreshComplete();
		BeanHomeCourseData parent = JsonParseUtil.parseBean(result.getJson(),BeanHomeCourseData.class);
		
		// A body that fails to parse, or one with no data section, counts as a failed load.
		if (null == parent||null == parent.getData()) {
			loadFail();
		} else {
			// Status 1 and status -203001 are both accepted as usable data. Any other status
			// counts as a failed load.
			if (parent.getStatus() == 1||parent.getStatus() ==-203001) {
				
				bhci = parent.getData();
			
				// Only the exact string "1" shows the icon. For example, "0", an empty string or
				// null all hide it.
				if(!TextUtils.isEmpty(bhci.getSgk_luck_h5_state())&&"1".equals(bhci.getSgk_luck_h5_state())){
					resetH5Icon(true);
				}else{
					
					resetH5Icon(false);
				}	
				mAdpter.onUpdate(bhci);
			}else{
				loadFail();
			}
		}
	}

	@Override
	protected void onParseJsonError() {
		// Mirrors the success path's cleanup so a parse error does not leave the overlay or the
		// spinner showing.
		super.onParseJsonError();
		// 隐藏加载中
		view_loading.setVisibility(View.GONE);
		pullToRefreshLayout.setRefreshComplete();
		loadFail();
	}

	private void loadFail() {
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
		exitBy2Click();
	}

	/**
	 * Press at 0 s and again at 1.5 s, and the app exits. If the second press comes at 2.5 s, the
	 * timer has already cleared the flag, so it only shows the warning again.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			ToastUtil.show(mContext, R.string.sgk_exit_warnning);
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					// Cancelling after the single run ends the Timer's background thread.
					tExit.cancel();
				}
			}, 2000);
		} else {
			// Image loading is stopped and the cache closed before the exit broadcast is sent and
			// this activity finishes.
			ImageLoadUtil.stop();
			((CrafterApplication) getApplicationContext()).getManagerCache().onClose();
			sendBroadcast(new Intent("com.seltaro.crafter4Android.action_exit_app"));
			realFinish();
		}
	}
	
	/**
	 * 签到
	 */
	@Override
	public void signIn() {
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.SGK_SIGN_IN, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, "签到失败，请重试");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				BeanSignData beanSignData = JsonParseUtil.parseBean(responseString, BeanSignData.class);
				// A response that cannot be parsed is ignored without any message.
				if(null != beanSignData){
					if(1 == beanSignData.getStatus()){
						// The sign-in result is saved before the adapter refreshes, so redrawn
						// rows can show today's sign-in.
						SgkUserInfoUtil.saveUserSginInInfo(mContext, beanSignData.getData());
						mAdpter.notifyDataSetChanged();
						
						ToastUtil.showCheckInToast(mContext, beanSignData.getData().getAdd_score(), beanSignData.getData().getSignIn_num(), 3000);
						// A single-stream pool on the music stream. The previous pool is released
						// before this one replaces it in the field.
						final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
						if (null != signSoundPool) {
							signSoundPool.release();
						}
						signSoundPool = soundPool;
						// load() works asynchronously, so play waits for the load-complete
						// callback. It plays once at full volume on both channels, at normal rate
						// and with no loop.
						final int soundId = soundPool.load(mContext, R.raw.sgk_sgb_receivegold, 1);
						soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
							@Override
							public void onLoadComplete(SoundPool sound, int sampleId, int status) {
									soundPool.play(soundId, 1, 1, 0, 0, 1);
							}
						});
						
					}else{
						ToastUtil.show(mContext, beanSignData.getInfo());
					}
				}
			}
		});
	}
}
