/*
 * Hosts the app's five main screens as tabs in one tab container, with a custom bottom bar of
 * layouts, icons and labels kept in step with the current tab. onSelected is the single path for
 * switching tabs. It is reached from bottom-bar clicks, from the "index" extra of launching and
 * new intents, from onResume and from broadcasts sent elsewhere in the app. It also shows or hides
 * the one-time tip overlays, whose dismissal is stored in shared preferences. The activity
 * registers a receiver for logout, unread-message and tab-jump actions, starts push registration
 * and SDK init on create, and tears down the receiver and download service on destroy.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityTabBCTabMarketHome;
import com.seltaro.crafter4Android.course.activity.ActivityTabCourseNew;
import com.seltaro.crafter4Android.curriculum.service.DownloadMovieService;
import com.seltaro.crafter4Android.homepage.activity.ActivityTabHomePage;
import com.seltaro.crafter4Android.interfaces.OnTabActivityResultListener;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.sgq.activity.ActivityTabSgqNew;
import com.seltaro.crafter4Android.tabmy.activity.ActivityTabMyNew;
import com.seltaro.crafter4Android.utils.AnimCommon;
import com.seltaro.crafter4Android.utils.LoginUtils;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * 主页面
 */
public class ActivityMain extends TabActivity implements View.OnClickListener {
	private final String TAG = getClass().getCanonicalName();
	private TabHost mHost = null;
	private TextView mMsgTip = null;

	/**
	 * Bottom-bar containers, icons and labels, each indexed by the TAB_ constants; onSelected
	 * loops over all five slots, so every slot must be filled in onInitView.
	 */
	private LinearLayout[] lls = new LinearLayout[5];

	private ImageView[] imgs = new ImageView[5];

	private TextView[] tvs = new TextView[5];

	/**
	 * Tip overlays; once the user taps one, its preference key is set to false and onSelected
	 * stops showing it.
	 */
	private View userHomeTip = null;
	private View sgqTip = null;
	private View courseTip = null;
	private View courseTabTip = null;
	
	/**
	 * These values are both the TabHost indexes and the array indexes, so they must match the
	 * order in which onCreate adds the tabs.
	 */
	private static final int TAB_HOME_PAGE = 0;
	private static final int TAB_ZONE = 1;
	private static final int TAB_MARKET = 2;
	private static final int TAB_CLASS = 3;
	private static final int TAB_MINE = 4;
	
	private Context mContext;
	
	private HashMap<String, String> statisicsMap;

	@Override
	protected void onNewIntent(Intent intent) {
		// A missing extra defaults to 0, so a bare relaunch intent switches to the home-page tab.
		int index = intent.getIntExtra("index", 0);
		onSelected(index);
	}

	/**
	 * Hides the badge when show is false or when count is null, empty or "0". For example, (true,
	 * "3") shows the badge with the text "3".
	 */
	private void showRedDot(boolean show, String count) {
		if(mMsgTip != null) {
			if(show) {
				if(TextUtils.isEmpty(count) || "0".equals(count)) {
					mMsgTip.setVisibility(View.INVISIBLE);
				} else {
					mMsgTip.setVisibility(View.VISIBLE);
					mMsgTip.setText(count);
				}
			} else {
				mMsgTip.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_activity_main);
		mContext = this;
		userHomeTip = findViewById(R.id.view_user_home_tip);
		sgqTip = findViewById(R.id.view_sgk_sgq_tip);
		courseTip = findViewById(R.id.view_sgk_course_tip);
		courseTabTip = findViewById(R.id.view_sgk_tab_course_tip);
		// Tabs are added before onInitView runs, because onInitView calls onSelected, which reads
		// and sets the current tab on mHost.
		mHost = getTabHost();
		mHost.addTab(mHost.newTabSpec(TAB_HOME_PAGE+"").setIndicator(getString(R.string.sgk_tab_main))
				.setContent(new Intent(this, ActivityTabHomePage.class)));
		mHost.addTab(mHost.newTabSpec(TAB_ZONE+"").setIndicator(getString(R.string.sgk_tab_zone))
				.setContent(new Intent(this, ActivityTabSgqNew.class)));
		mHost.addTab(mHost.newTabSpec(TAB_MARKET+"").setIndicator(getString(R.string.sgk_tab_flash_sale))
				.setContent(new Intent(this, ActivityTabBCTabMarketHome.class)));
		mHost.addTab(mHost.newTabSpec(TAB_CLASS+"").setIndicator(getString(R.string.sgk_tab_course))
				.setContent(new Intent(this, ActivityTabCourseNew.class)));
		mHost.addTab(mHost.newTabSpec(TAB_MINE+"").setIndicator(getString(R.string.sgk_tab_mine))
				.setContent(new Intent(this, ActivityTabMyNew.class)));
		// The badge must be looked up before the receiver is registered, since showRedDot does
		// nothing while mMsgTip is null.
		mMsgTip = (TextView) findViewById(R.id.view_tips);
		onInitView();
		onSetListener();
		//注册接收自定义Action广播
		onRegistReceiver();
		
		XGPushManager.registerPush(getApplicationContext());
		
		// 启动信鸽推送服务
		Intent service = new Intent(getApplicationContext(),
				XGPushService.class);
		getApplicationContext().startService(service);
				
		// Seeds the unread badge from the IM conversation service without waiting for a show-dot
		// broadcast.
		onRereshMsgData();
		
		AlibabaSDK.asyncInit(this, new InitResultCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String message) {
			}
		});
	}



	private void onInitView() {

		// The home slot starts highlighted because the TabHost starts on tab 0. onSelected only
		// repaints the bar when the tab actually changes, so for index 0 this initial state is
		// what the user sees.
		lls[TAB_HOME_PAGE] = (LinearLayout) findViewById(R.id.ll_activity_main_course);
		lls[TAB_HOME_PAGE].setSelected(true);
		lls[TAB_ZONE] = (LinearLayout) findViewById(R.id.ll_activity_main_zone);
		lls[TAB_CLASS] = (LinearLayout) findViewById(R.id.ll_activity_main_class);
		lls[TAB_MARKET] = (LinearLayout) findViewById(R.id.ll_activity_main_sale);
		lls[TAB_MINE] = (LinearLayout) findViewById(R.id.ll_activity_main_mine);

		imgs[TAB_HOME_PAGE] = (ImageView) findViewById(R.id.img_course);
		imgs[TAB_HOME_PAGE].setEnabled(true);
		tvs[TAB_HOME_PAGE] = (TextView) findViewById(R.id.tv_course);
		tvs[TAB_HOME_PAGE].setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
		imgs[TAB_ZONE] = (ImageView) findViewById(R.id.img_zone);
		tvs[TAB_ZONE] = (TextView) findViewById(R.id.tv_zone);
		imgs[TAB_ZONE].setEnabled(false);
		imgs[TAB_CLASS] = (ImageView) findViewById(R.id.img_class);
		tvs[TAB_CLASS] = (TextView) findViewById(R.id.tv_class);
		imgs[TAB_CLASS].setEnabled(false);
		imgs[TAB_MARKET] = (ImageView) findViewById(R.id.img_sale);
		tvs[TAB_MARKET] = (TextView) findViewById(R.id.tv_sale);
		imgs[TAB_MARKET].setEnabled(false);
		imgs[TAB_MINE] = (ImageView) findViewById(R.id.img_mine);
		tvs[TAB_MINE] = (TextView) findViewById(R.id.tv_mine);
		imgs[TAB_MINE].setEnabled(false);
		
		// A non-zero index switches tabs, and onSelected then repaints all five slots.
		int index = getIntent().getIntExtra("index", 0);
		onSelected(index);
	}

	private void onSetListener() {
		findViewById(R.id.ll_activity_main_sale).setOnClickListener(this);
		findViewById(R.id.ll_activity_main_class).setOnClickListener(this);
		findViewById(R.id.ll_activity_main_zone).setOnClickListener(this);
		findViewById(R.id.ll_activity_main_course).setOnClickListener(this);
		findViewById(R.id.ll_activity_main_mine).setOnClickListener(this);
		// Tip overlays share this activity's click handler; onClick hides each one and records its
		// dismissal.
		userHomeTip.setOnClickListener(this);
		sgqTip.setOnClickListener(this);
		courseTip.setOnClickListener(this);
		courseTabTip.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void sendExitAppBroadCast() {
		Intent intent = new Intent("com.seltaro.crafter4Android.action_exit_app");
		sendBroadcast(intent);
	}

	/**
	 * Every action added here needs a matching branch in the receiver's onReceive, or the
	 * broadcast is ignored.
	 */
	private void onRegistReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seltaro.crafter4Android.logout");
		filter.addAction("com.seltaro.crafter4Android.message_receive_hide_dot");
		filter.addAction("com.seltaro.crafter4Android.message_receive_show_dot");
		filter.addAction("com.seltaro.crafter4Android.back_to_tab_discover");
		filter.addAction("com.seltaro.crafter4Android.back_to_tab_market");
		filter.addAction("com.seltaro.crafter4Android.back_to_tab_class");
		filter.addAction("com.seltaro.crafter4Android.back_to_tab_course_topic");
		filter.addAction("broadcast_2_couser_activity_show_pop");
		registerReceiver(receiver, filter);
	}

	private void onUnRegistReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 广播接收消息
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.logout".equals(action)) {
				showRedDot(false, null);
			}else if ("com.seltaro.crafter4Android.message_receive_hide_dot".equals(action)) {
				showRedDot(false, null);
			} else if ("com.seltaro.crafter4Android.message_receive_show_dot".equals(action)) {
				String count = intent.getStringExtra("msg_count");
				showRedDot(true, count);
			} else if ("com.seltaro.crafter4Android.back_to_tab_discover".equals(action)) {
				onSelected(TAB_HOME_PAGE);
			} else if ("com.seltaro.crafter4Android.back_to_tab_market".equals(action)) {
				onSelected(TAB_MARKET);
			} else if ("com.seltaro.crafter4Android.back_to_tab_class".equals(action)) {
				onSelected(TAB_CLASS);
				Intent intentVideo = new Intent("com.seltaro.crafter4Android.orientation_video_course");
				// Forwards all extras of the incoming broadcast unchanged to the class tab's
				// follow-up broadcast.
				intentVideo.putExtras(intent.getExtras());
				context.sendBroadcast(intentVideo);
			} else if ("com.seltaro.crafter4Android.back_to_tab_course_topic".equals(action)) {
				onSelected(TAB_CLASS);
				Intent intentCourseTopic = new Intent("com.seltaro.crafter4Android.orientation_course_topic");
				// Only the topic tag id is carried over, not the other extras.
				String tagId = intent.getStringExtra("topic_tag_id");
				intentCourseTopic.putExtra("topic_tag_id", tagId);
				context.sendBroadcast(intentCourseTopic);
			} else if ("broadcast_2_couser_activity_show_pop".equals(action)){
				onSelected(TAB_HOME_PAGE);
			}
		}
	};

	@Override
	protected void onPause() {
		// The pending transition is overridden only when both AnimCommon values are non-zero.
		if (AnimCommon.in != 0 && AnimCommon.out != 0)
			super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (AnimCommon.in != 0 && AnimCommon.out != 0) {
			AnimCommon.set(R.anim.sgk_activity_close_enter,R.anim.sgk_activity_close_exit);
			super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
		}
		
		// Re-running onSelected on the current tab refreshes only the home-page tip, because the
		// tab-change branch is skipped when position equals the current tab.
		onSelected(mHost.getCurrentTab());
		
		// A logged-in user with no phone in the user info and no stored binding phone is logged
		// out each time this screen resumes.
		if (SgkUserInfoUtil.userHasLogin(mContext) 
				&& TextUtils.isEmpty(SgkUserInfoUtil.getUserInfo(mContext).getPhone_mob())
				&& TextUtils.isEmpty(SharedPreferencesUtil.getBindingPhone(mContext))) {
			LoginUtils.LoginOut(mContext);
		}
	
		super.onResume();	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate and stops the download service when the
		// host goes away.
		onUnRegistReceiver();
		//停止下载服务
		Intent service = new Intent(ActivityMain.this, DownloadMovieService.class);
		stopService(service);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_activity_main_course:
			// Passing true lets a tap on the tab that is already showing send the scroll-to-top
			// broadcast instead of switching.
			onSelected(TAB_HOME_PAGE,true);
			MobclickAgent.onEvent(mContext, "tab_homepage");
			break;
		case R.id.ll_activity_main_class:
			MobclickAgent.onEvent(mContext, "tab_course");
			onSelected(TAB_CLASS,true);
			break;
		case R.id.ll_activity_main_zone:
			MobclickAgent.onEvent(mContext, "tab_circle");
			onSelected(TAB_ZONE,true);
			break;
		case R.id.ll_activity_main_sale:
			MobclickAgent.onEvent(mContext, "tab_market");
			onSelected(TAB_MARKET,true);
			break;
		case R.id.ll_activity_main_mine:
			MobclickAgent.onEvent(mContext, "tab_my");
			onSelected(TAB_MINE,true);
			break;
		case R.id.view_user_home_tip:
			userHomeTip.setVisibility(View.GONE);

			// Persisting false keeps this tip hidden on later launches, because onSelected reads
			// the same key with a default of true.
			SharedPreferencesUtil.getSharedPreferences(this).edit()
					.putBoolean("key_show_user_home_tip", false)
					.apply();
			break;
		case R.id.view_sgk_sgq_tip:
			sgqTip.setVisibility(View.GONE);
			SharedPreferencesUtil.getSharedPreferences(this).edit()
					.putBoolean("key_show_circle_tip", false)
					.apply();
			break;
		case R.id.view_sgk_course_tip:
			courseTip.setVisibility(View.GONE);
			SharedPreferencesUtil.getSharedPreferences(this).edit()
					.putBoolean("key_show_course_tip", false)
					.apply();
			break;
		case R.id.view_sgk_tab_course_tip:
			courseTabTip.setVisibility(View.GONE);
			SharedPreferencesUtil.getSharedPreferences(this).edit()
			.putBoolean("key_show_new_course_tip", false)
			.apply();
		default:
            break;
		}
	}
	
	private void onSelected(int position) {
		onSelected(position,false);
	}
	
	/**
	 * Switches to position and refreshes the tips and the bottom bar. For example, from tab 0,
	 * onSelected(TAB_CLASS) sets tab 3 and shows courseTabTip unless "key_show_new_course_tip" is
	 * false. It then hides sgqTip and courseTip and highlights only slot 3. When position is
	 * already current, the only action is a scroll-to-top broadcast, and only for a user click.
	 */
	private void onSelected(int position,boolean userClick) {
		// The home-page tip is evaluated before the tab comparison so it is refreshed even when
		// the tab does not change.
		if (position == TAB_HOME_PAGE  && SharedPreferencesUtil
				.getSharedPreferences(this)
				.getBoolean("key_show_course_tip", true)) {
			courseTip.setVisibility(View.VISIBLE);
		} else {
			courseTip.setVisibility(View.GONE);
		}
		int currentIndex = mHost.getCurrentTab();
		if(position != currentIndex) {
			mHost.setCurrentTab(position);
			if(TAB_CLASS == position && SharedPreferencesUtil
					.getSharedPreferences(this)
					.getBoolean("key_show_new_course_tip", true)) {
				courseTabTip.setVisibility(View.VISIBLE);
			} else {
				courseTabTip.setVisibility(View.GONE);
			}
			// The circle tip is shown only to logged-in users, and only on the zone tab.
			if (SgkUserInfoUtil.userHasLogin(this) && TAB_ZONE == position
					&& SharedPreferencesUtil
							.getSharedPreferences(this)
							.getBoolean("key_show_circle_tip",
									true)) {
				sgqTip.setVisibility(View.VISIBLE);
			} else {
				sgqTip.setVisibility(View.GONE);
			}
			if (position == TAB_HOME_PAGE  && SharedPreferencesUtil
					.getSharedPreferences(this)
					.getBoolean("key_show_course_tip", true)) {
				courseTip.setVisibility(View.VISIBLE);
			} else {
				courseTip.setVisibility(View.GONE);
			}

			for (int i = 0; i < imgs.length; i++) {
				if (position == i) {
					imgs[i].setEnabled(true);

					tvs[i].setTextColor(getResources().getColor(
							R.color.main_tab_text_color_selected));

					lls[i].setSelected(true);
				} else {
					imgs[i].setEnabled(false);

					tvs[i].setTextColor(getResources().getColor(
							R.color.main_tab_text_color_normal));
					lls[i].setSelected(false);
				}
			}
		} else {
			if(userClick) {
				String broadcastAction = null;
				// The market and mine tabs have no scroll-to-top action, so re-tapping them sends
				// nothing.
				switch (position) {
				case TAB_HOME_PAGE:
					broadcastAction = "com.seltaro.crafter4Android.action_scrollableview_recover_tab_course";
					break;
				case TAB_ZONE:
					broadcastAction = "com.seltaro.crafter4Android.action_scrollableview_recover_tab_sgq";
					break;
				case TAB_CLASS:
					broadcastAction = "com.seltaro.crafter4Android.action_scrollableview_recover_tab_class";
					break;
				default:
					break;
				}
				if(!TextUtils.isEmpty(broadcastAction)) {
					//通知内部滚动View返回顶部
					ManagerBroadCast.sendScrollViewScrollToTop(mContext, broadcastAction);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive at this host activity, so they are handed to the embedded tab activity on
		// screen if it implements OnTabActivityResultListener.
		Activity subActivity = getLocalActivityManager().getCurrentActivity();
		if (subActivity instanceof OnTabActivityResultListener) {
			OnTabActivityResultListener listener =  (OnTabActivityResultListener) subActivity;
			listener.onTabActivityResult(requestCode, resultCode, data);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//获取未读消息条数并展示
	private void onRereshMsgData() {
		// Runs only for logged-in users. The unread count comes from the IM conversation service
		// and is passed to Common.onUpdateMessage with empty strings for the other fields.
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			int msgCount = IMLoginHelper.getInstance().getIMKit().getConversationService().getAllUnreadCount();
			Common.onUpdateMessage(mContext, "", "", "", "", "", msgCount);
		}
	}
	
}
