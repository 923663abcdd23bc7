/*
 * The "my" tab screen, with the user's avatar, unread message badges, VIP status, order and
 * setting entries and cache size, each switched between a logged-in and a logged-out form. The
 * BaseActivity hooks here bind the views (onInitView), wire taps to onClick (onSetLinstener) and
 * register a broadcast receiver. Login state, VIP info and message counts are read from
 * SgkUserInfoUtil on each redraw instead of being held in fields, so a redraw shows whatever is
 * stored at that moment. onResume fetches fresh message counts, stores them and redraws through
 * onResetView and onInitLogionButtonText, and broadcasts for login, logout, avatar, identity and
 * badge changes redraw the same views while the screen is open. Most entries check login first and
 * send logged-out users to the login screen.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.receive.BeanCheckVersion;
import com.seltaro.crafter4Android.bean.receive.BeanCheckVersionParent;
import com.seltaro.crafter4Android.bean.receive.BeanMessageCount;
import com.seltaro.crafter4Android.bean.receive.BeanMessageCountParent;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.activity.ActivityPlayRecorded;
import com.seltaro.crafter4Android.course.services.VipInfoHJLiveService;
import com.seltaro.crafter4Android.curriculum.hx.SGKHXSDKHelper;
import com.seltaro.crafter4Android.homepage.bean.vip.BeanVipInfo;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.shop.activity.ActivityCrowdFundingOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderCourseList;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderMyOrders;
import com.seltaro.crafter4Android.shop.coupon.ActivityMyCouponList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCircleList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCommentList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgReplyList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgTomeList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityUserHelp;
import com.seltaro.crafter4Android.third.LogoutHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ApkUtil;
import com.seltaro.crafter4Android.utils.CacheTask;
import com.seltaro.crafter4Android.utils.ClearCacheTask;
import com.seltaro.crafter4Android.utils.DownLoadFile;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.crafter4Android.widgets.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * 个人主页
 * 
 */
public class ActivityTabPersonNew extends BaseActivity {

	private TextView top_title;

	private FrameLayout fl_layerHelper;

	/**
	 * Receives the cache size text from CacheTask in refresh and from ClearCacheTask; it is set
	 * INVISIBLE while a clear runs.
	 */
	private TextView cacheSize;
	private TextView version;
	private Button button;
	/**
	 * Its checked state mirrors the stored push switch and is written back on every change.
	 */
	private ToggleButton tb_pushControl;//是否开启推送
	private ToggleButton tb_shark_it_offControl;//是否开启摇一摇反馈bug
	private RelativeLayout rlProfile;
	private RelativeLayout rlLevel;
	private RelativeLayout rlPassword;
	/**
	 * Shown in place of the version text while a version check request is in flight; showVersion
	 * toggles the two views.
	 */
	ProgressBar progressBar = null;
	/**
	 * Doubles as a busy flag: while it is shown, onClickClearCache starts no new clearing task.
	 */
	ProgressBar cacheBar = null;

	//私信数group
	private RelativeLayout rlAvater;
	private TextView title;
	private RoundedImageView roundImg;
	/**
	 * Unread count badges filled by initView, which hides a badge when its stored count is exactly
	 * "0".
	 */
	private TextView tipComment,tipReply,tipTome,tipLetter,tipZone;
	private RelativeLayout rlComment,rlReply,rlTome,rlLetter,rlZone;

	private RelativeLayout rlPlayRecorded;
	
	private RelativeLayout rl_crowd_funding_order;//众筹

	private RelativeLayout rl_setting_buyer;// 我是买家
	private RelativeLayout rl_setting_buyer_lesson;// 买家_课程订单
	private RelativeLayout rl_setting_buyer_xxlesson;// 买家_线下课程
	private RelativeLayout rl_Online_lesson;//网络课程
	private RelativeLayout rl_setting_market;// 商城订单
	private RelativeLayout rl_setting_coupon;// 优惠券
	private RelativeLayout rl_setting_seller;// 我是卖家
	private View view_setting_seller_lessons_line;// 我是卖家上面都课程线	
	private Button open_renew_vip;//开通会员，续费 按钮
	private RelativeLayout rl_user_vip_info_buy;//会员信息

	/**
	 * Keeps the screen current while it stays open: login and logout redraw the button and header,
	 * a finished own-package APK download is installed, an identity change re-evaluates the seller
	 * row, and an avatar change reloads the picture.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.login".equals(action)
					|| "com.seltaro.crafter4Android.logout".equals(action)) {
				onInitLogionButtonText();
				onResetView();
			} else if ("com.seltaro.crafter4Android.download_file_success"
					.equals(action)) {
				// The path comes from the broadcast extra, and the file is installed only when
				// ApkUtil confirms it belongs to this app's own package.
				String path = intent.getStringExtra("download_file_path");
				if (ApkUtil.isOwnPackageApk(path, context)) {
					ApkUtil.install(path, context);
				}
			} else if ("com.seltaro.crafter4Android.user_identity_updated"
					.equals(action)) {
				resetSellerInfo();
			} else if ("com.seltaro.crafter4Android.user_avatar_updated"
					.equals(action)) {
				// A freshly chosen avatar file that exists locally is shown first, which avoids
				// waiting for the stored avatar URL to be fetched; otherwise the stored URL is
				// loaded with the default circle icon as placeholder.
				File tempIcon = XUtils.getAvatarImageFile(XUtils.TEMP_FILE_INPUT, context);
				if(tempIcon.exists()){
					XUtils.setCacheAvatar(context, roundImg,tempIcon);
				}else{
					ImageLoadUtil.displayImage(context, SgkUserInfoUtil.query(context, "avatar"), roundImg, ImageLoadUtil
							.getViewOption(R.drawable.sgk_icon_userheader_defaut_circle));
				}
			} else if ("com.seltaro.crafter4Android.message_receive_hide_dot".equals(action)
					|| "com.seltaro.crafter4Android.message_receive_show_dot".equals(action)) {
				onResetView();
			}
		};
	};
	/**
	 * Shown instead of the deadline row for users with no VIP type and for logged-out users.
	 */
	private TextView vipPrivilege;//vip权限
	private LinearLayout llVipDeadline;//vip到期时间
	private TextView tv_vip_deadline;
	private ImageView iv_vip_icon;
	private View line_play_recorded_top;
	private View line_play_recorded_bottom;

	@Override
	public void onResume() {
		super.onResume();
		// The count request is asynchronous, so onResetView just below draws the stored counts at
		// once and the response handler redraws again once fresh counts arrive.
		onRereshDataWhenResume();
		onResetView();
		onInitLogionButtonText();
		// Paired with the unregister in onPause, so the shake feedback listener is live only while
		// this screen is in the foreground.
		XUtils.registerFeedbackShake(this);
	}

	/**
	 * 根据是否登录名来设置登录按钮的样式
	 */
	private void onInitLogionButtonText() {
		// Sets the bottom button, the recorded-play row with its two divider lines, and the VIP
		// block from the login state, then always re-evaluates the seller row at the end.
		if(SgkUserInfoUtil.userHasLogin(mContext)){
			button.setText(R.string.sgk_logout);
			rlPlayRecorded.setVisibility(View.VISIBLE);
			line_play_recorded_top.setVisibility(View.VISIBLE);
			line_play_recorded_bottom.setVisibility(View.VISIBLE);
			// When no VIP info is stored yet, the VIP widgets keep whatever state they had before;
			// onInitData may have just started a background fetch for it.
			if(SgkUserInfoUtil.getUserVipInfo(mContext)!=null){
				BeanVipInfo userVipInfo = SgkUserInfoUtil.getUserVipInfo(mContext);
				// An empty or null VIP type counts as a non-member: it shows the privilege text
				// and an "open membership" button and hides the deadline and icon.
				if(TextUtils.isEmpty(userVipInfo.getVip_type())){//是否vip用户
					vipPrivilege.setVisibility(View.VISIBLE);
					llVipDeadline.setVisibility(View.GONE);
					iv_vip_icon.setVisibility(View.GONE);
					open_renew_vip.setText("开通会员");
				}else{
					open_renew_vip.setText("续费");
					vipPrivilege.setVisibility(View.GONE);
					iv_vip_icon.setVisibility(View.VISIBLE);
					llVipDeadline.setVisibility(View.VISIBLE);
					tv_vip_deadline.setText(userVipInfo.getFormatTime());
					// Type "2" selects the yearly icon; any other non-empty type, for example "1",
					// gets the regular VIP icon.
					if("2".equals(userVipInfo.getVip_type())){
						iv_vip_icon.setImageResource(R.drawable.icon_person_tab_vip_year);
					}else{
						iv_vip_icon.setImageResource(R.drawable.icon_person_tab_vip);						
					}
				}
			}

		}else{
			button.setText(R.string.sgk_login);
			rlPlayRecorded.setVisibility(View.GONE);
			line_play_recorded_top.setVisibility(View.GONE);
			line_play_recorded_bottom.setVisibility(View.GONE);
			open_renew_vip.setText("开通会员");
			iv_vip_icon.setVisibility(View.GONE);
			llVipDeadline.setVisibility(View.GONE);
			vipPrivilege.setVisibility(View.VISIBLE);
		}
		resetSellerInfo();
	}
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_tab_person;
	}

	@Override
	protected void onInitView() {
		// Every view later used by onSetLinstener, onInitLogionButtonText and onResetView is
		// looked up here, so this must run before any of them or those calls hit null fields.
		top_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		top_title.setText(R.string.sgk_tab_mine);

		fl_layerHelper = (FrameLayout) findViewById(R.id.fl_layerhelper);

		cacheSize = (TextView) findViewById(R.id.text_per_setting_clear_cache);
		version = (TextView) findViewById(R.id.text_per_setting_version);
		// The version text is filled once from the installed package and later only hidden or
		// shown by showVersion.
		version.setText(PackageUtil.getVersion(mContext));
		button = (Button) findViewById(R.id.btn_per_setting_bottom);
		tb_pushControl = (ToggleButton) findViewById(R.id.tb_pushControl);
		tb_shark_it_offControl = (ToggleButton) findViewById(R.id.tb_shark_it_offControl);
		rlProfile = (RelativeLayout) findViewById(R.id.rl_setting_profile);
		rlLevel = (RelativeLayout) findViewById(R.id.rl_setting_level);
		rlPassword = (RelativeLayout) findViewById(R.id.rl_setting_password);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		rl_Online_lesson=(RelativeLayout) findViewById(R.id.rl_setting_online_lesson);
		rl_setting_market = (RelativeLayout) findViewById(R.id.rl_setting_market);
		rl_setting_buyer = (RelativeLayout) findViewById(R.id.rl_setting_buyer);
		rl_crowd_funding_order = (RelativeLayout) findViewById(R.id.rl_crowd_funding_order);
		rl_setting_buyer_xxlesson = (RelativeLayout) findViewById(R.id.rl_setting_buyer_xxlesson);
		rl_setting_coupon = (RelativeLayout) findViewById(R.id.rl_setting_coupon);
		rl_setting_buyer_lesson = (RelativeLayout) findViewById(R.id.rl_setting_buyer_lesson);
		rl_setting_seller = (RelativeLayout) findViewById(R.id.rl_setting_seller);
		view_setting_seller_lessons_line = findViewById(R.id.view_setting_seller_lessons_line);
		
		cacheBar = (ProgressBar) findViewById(R.id.progress_cache);
		// cacheSize is already bound at this point, which the task needs because it writes its
		// result into that view.
		refresh();

		title = (TextView) findViewById(R.id.text_per_msg_avater_title);
		roundImg = (RoundedImageView) findViewById(R.id.img_per_msg_avater_title);
		tipComment = (TextView) findViewById(R.id.text_per_msg_comment);
		tipReply = (TextView) findViewById(R.id.text_per_msg_reply);
		tipTome = (TextView) findViewById(R.id.text_per_msg_to_me);
		tipLetter = (TextView) findViewById(R.id.text_per_msg_letter);
		tipZone = (TextView) findViewById(R.id.text_per_msg_zone);
		TextView textAtMe=(TextView) findViewById(R.id.text_per_msg_to_me_title);
		// Overrides the row title in code with "@我", whatever the layout text is.
		textAtMe.setText("@我");
		
		rlAvater = (RelativeLayout) findViewById(R.id.rl_per_msg_login);
		rl_user_vip_info_buy=(RelativeLayout) findViewById(R.id.rl_user_vip_info_buy);
		open_renew_vip=(Button) findViewById(R.id.bt_open_renew_vip);
		
		line_play_recorded_top= findViewById(R.id.line_play_recorded_top);
		line_play_recorded_bottom= findViewById(R.id.line_play_recorded_bottom);
		
		rlPlayRecorded=(RelativeLayout) findViewById(R.id.rl_play_recorded);
		
		iv_vip_icon=(ImageView) findViewById(R.id.iv_vip_icon);
		llVipDeadline=(LinearLayout) findViewById(R.id.ll_vip_deadline);
		tv_vip_deadline=(TextView) findViewById(R.id.tv_vip_deadline);
		vipPrivilege= (TextView) findViewById(R.id.tv_vip_privilege);
		
		rlPlayRecorded=(RelativeLayout) findViewById(R.id.rl_play_recorded);
		rlComment=(RelativeLayout) findViewById(R.id.rl_per_msg_comment);
		rlReply=(RelativeLayout) findViewById(R.id.rl_per_msg_reply);
		rlTome=(RelativeLayout) findViewById(R.id.rl_per_msg_to_me);
		rlLetter=(RelativeLayout) findViewById(R.id.rl_per_msg_letter);
		rlZone=(RelativeLayout) findViewById(R.id.rl_per_msg_zone);

		
	}

	/**
	 * 刷新缓存数据
	 */
	public void refresh() {
		// A new task is created for every call, since an AsyncTask-style task can be executed only
		// once.
		CacheTask task = new CacheTask(mContext, cacheSize);
		task.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the registration made in onResume.
		XUtils.unregisterFeedbackShake();
	}

	@Override
	protected void onInitData() {
		// The current day is formatted as yyyy-MM-dd and compared with the stored date, so the VIP
		// info service is started at most once per calendar day for a logged-in user; a logged-out
		// user never triggers it and the stored date is left unchanged.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String formatDate = dateFormat.format(new Date(System.currentTimeMillis()));
		String acquireVipDate = SharedPreferencesUtil.getAcquireVipDate(mContext);
		if (SgkUserInfoUtil.userHasLogin(mContext) && !formatDate.equals(acquireVipDate)) {
			// The date is saved before the service starts, so a failed fetch is not retried on the
			// same day.
			SharedPreferencesUtil.saveAcquireVipDate(mContext, formatDate);
			VipInfoHJLiveService.startActionAcquireVipInfo(mContext);
		}
		// Draws the login-dependent parts from whatever VIP info is already stored, without
		// waiting for the service.
		onInitLogionButtonText();
	}

	private void resetSellerInfo() {
		// Only the exact string "true" marks a business user and only "1" marks a teacher; any
		// other value, including null when logged out, counts as false.
		boolean isBusinessUser = "true".equals(SgkUserInfoUtil.query(mContext,
				"business"));
		boolean isLessonUser = "1".equals(SgkUserInfoUtil.query(mContext,
				"hand_teacher"));//是否老师
		// Net effect: the seller row and its divider line are visible only for business users. A
		// teacher who is not a business user gets the same hidden state as a plain buyer.
		if (!isBusinessUser && !isLessonUser) {
			rl_setting_seller.setVisibility(View.GONE);
			view_setting_seller_lessons_line.setVisibility(View.GONE);
		} else if(isBusinessUser){
			view_setting_seller_lessons_line.setVisibility(View.VISIBLE);
			rl_setting_seller.setVisibility(View.VISIBLE);
		}else{
			view_setting_seller_lessons_line.setVisibility(View.GONE);
			rl_setting_seller.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onAdapterLayout() {
		// do nothing
	}

	@Override
	protected void onSetLinstener() {
		// The activity itself is the click listener for these rows, and onClick dispatches on the
		// view id.
		rlProfile.setOnClickListener(this);
		rlLevel.setOnClickListener(this);
		rlPassword.setOnClickListener(this);
		button.setOnClickListener(this);
		rl_setting_market.setOnClickListener(this);
		rl_setting_buyer.setOnClickListener(this);
		rl_crowd_funding_order.setOnClickListener(this);
		rl_setting_buyer_xxlesson.setOnClickListener(this);
		rl_setting_coupon.setOnClickListener(this);
		rl_setting_buyer_lesson.setOnClickListener(this);
		rl_Online_lesson.setOnClickListener(this);
		rl_setting_seller.setOnClickListener(this);
		findViewById(R.id.rl_setting_grade).setOnClickListener(this);
		findViewById(R.id.rl_setting_clear_cache).setOnClickListener(this);
		findViewById(R.id.rl_setting_user_help).setOnClickListener(this);
		findViewById(R.id.rl_setting_feedback).setOnClickListener(this);
		findViewById(R.id.rl_setting_about).setOnClickListener(this);
		findViewById(R.id.rl_setting_version).setOnClickListener(this);
		findViewById(R.id.rl_attention_weixin).setOnClickListener(this);
		// The stored push switch is updated on every real change; the drawable is swapped by hand
		// so the toggle background matches its state.
		tb_pushControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Calling setChecked with the state the button already has triggers no new
				// callback on a CompoundButton, so this line does not loop.
				tb_pushControl.setChecked(isChecked);
				tb_pushControl
						.setBackgroundResource(isChecked ? R.drawable.sgk_push_on
								: R.drawable.sgk_push_off);
				SgkUserInfoUtil.savePushSwitchStatus(mContext, isChecked);//保存到本地
			}
		});
		
		tb_shark_it_offControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				tb_shark_it_offControl.setChecked(isChecked);
				tb_shark_it_offControl
						.setBackgroundResource(isChecked ? R.drawable.sgk_push_on
								: R.drawable.sgk_push_off);
				// Saves the shake-to-report switch in the same way the push switch is saved above.
				SgkUserInfoUtil.saveFeedBackBugStatus(mContext, isChecked);
			}
		});
		// The listeners are attached before these initial setChecked calls so that restoring the
		// stored state also swaps the background. If the stored value equals the current checked
		// state, no callback fires and the layout's background stays.
		tb_shark_it_offControl.setChecked(SgkUserInfoUtil.getFeedBackBugStatus(mContext));
		tb_pushControl.setChecked(SgkUserInfoUtil.getPushSwitchStatus(mContext));
		rlAvater.setOnClickListener(this);
		open_renew_vip.setOnClickListener(this);
		rl_user_vip_info_buy.setOnClickListener(this);
		rlPlayRecorded.setOnClickListener(this);
		rlComment.setOnClickListener(this);
		rlReply.setOnClickListener(this);
		rlTome.setOnClickListener(this);
		rlLetter.setOnClickListener(this);
		rlZone.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Entries that touch account data check login first and otherwise open the login screen;
		// feedback, about, grade, cache, version, help and the market order entry open without
		// that check.
		switch (v.getId()) {
		case R.id.rl_per_msg_login:
			onClickTitle();
			break;
		case R.id.bt_open_renew_vip://开通vip会员或续费
			if(SgkUserInfoUtil.userHasLogin(this)){
				// The cast needs mContext to be this Activity instance; any other Context type
				// would throw here.
				GoToOtherActivity.gotoBuyVip((Activity)mContext);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_setting_profile://编辑资料
			if(SgkUserInfoUtil.userHasLogin(mContext)){
				Intent profile = new Intent(this, ActivityEditUserInfo.class);
				ActivityHandover.startActivity(this, profile);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_setting_level:
			if(SgkUserInfoUtil.userHasLogin(mContext)){
				Intent level = new Intent(this, ActivityWebView.class);
				// The uid is appended with "&", so GET_USER_LEVEL must already contain a query
				// string for it to form a valid parameter.
				level.putExtra("url",
						SgkRequestAPI.GET_USER_LEVEL + "&uid="
								+ SgkUserInfoUtil.query(mContext, "uid"));
				level.putExtra("title", "等级与积分");
				ActivityHandover.startActivity(this, level);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_setting_password:
			if(SgkUserInfoUtil.userHasLogin(mContext)){
				Intent modify = new Intent(this, ActivityModifyPassword.class);
				ActivityHandover.startActivity(this, modify);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_setting_clear_cache:
			onClickClearCache();
			break;
		case R.id.rl_setting_version:
			onClickCheckVersion();
			break;
		case R.id.rl_setting_feedback:
			Intent feed = new Intent(this, ActivityFeedback.class);
			ActivityHandover.startActivity(this, feed);
			break;
		case R.id.rl_setting_about:
			Intent about = new Intent(this, ActivityAboutUs.class);
			ActivityHandover.startActivity(this, about);
			break;
		case R.id.rl_attention_weixin:
			Intent weixin = new Intent(this, ActivityAttentionWeiXin.class);
			ActivityHandover.startActivity(this, weixin);
			break;
		case R.id.rl_setting_grade:
			onClickGrade();
			break;
		case R.id.btn_per_setting_bottom:
			onClickButton();
			break;
		case R.id.rl_play_recorded:
			if(SgkUserInfoUtil.userHasLogin(this)){
				Intent intent = new Intent(this, ActivityPlayRecorded.class);
				ActivityHandover.startActivity(this, intent);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_per_msg_comment:
			if(SgkUserInfoUtil.userHasLogin(this)){
				Intent intent = new Intent(this, ActivityMsgCommentList.class);
				ActivityHandover.startActivity(this, intent);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_per_msg_reply:
			if(SgkUserInfoUtil.userHasLogin(this)){
				Intent intent = new Intent(this, ActivityMsgReplyList.class);
				ActivityHandover.startActivity(this, intent);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_per_msg_to_me:
			if(SgkUserInfoUtil.userHasLogin(this)){
				Intent intent = new Intent(this, ActivityMsgTomeList.class);
				ActivityHandover.startActivity(this, intent);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_per_msg_letter:
			if (SgkUserInfoUtil.userHasLogin(this)) {
				// With an open IM session the conversation list opens at once; otherwise the kit
				// is initialised with the stored open id, a login is attempted, and the list opens
				// only from the success callback.
				if (IMLoginHelper.getInstance().isLogin()) {
					 Intent intent = IMLoginHelper.getInstance().getIMKit().getConversationActivityIntent();
					ActivityHandover.startActivity(this, intent);
				}else {
					IMLoginHelper.getInstance().initIMKit(SgkUserInfoUtil.getOpenId(mContext), "YOUR_OPENIM_APP_KEY");
					String id = SgkUserInfoUtil.getOpenId(mContext);
					String pwd = SgkUserInfoUtil.getOpenPassword(mContext);
					IMLoginHelper.getInstance().im_login(id, pwd, new IWxCallback() {
								@Override
								public void onSuccess(Object... objects) {
									// The conversation listener is added only after a successful
									// login, so it is set up once per IM login that is started
									// from this screen.
									IMLoginHelper.getInstance().addConversationListener(mContext);
									Intent intent = IMLoginHelper.getInstance().getIMKit().getConversationActivityIntent();
									ActivityHandover.startActivity(ActivityTabPersonNew.this, intent);
								}

								// Errors and progress are ignored, so a failed IM login leaves the
								// user on this screen with no message.
								@Override
								public void onError(int i, String s) {

								}

								@Override
								public void onProgress(int i) {

								}
					});
				}
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
		case R.id.rl_per_msg_zone:
			if(SgkUserInfoUtil.userHasLogin(this)){
				Intent intent = new Intent(this, ActivityMsgCircleList.class);
				ActivityHandover.startActivity(this, intent);
			}else{
				GoToOtherActivity.go2Login(this);
			}
			break;
			case R.id.rl_setting_market:
				//开启淘宝部分
				BCGoToUtil.goToTBOrder(this,true);
				break;
			case R.id.rl_setting_buyer://我是买家
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					// The buyer entry and the online lesson entry below both open
					// ActivityOrderCourseList with no extras.
					Intent buyer = new Intent(mContext, ActivityOrderCourseList.class);
					ActivityHandover.startActivity(this, buyer);
				} else {
					GoToOtherActivity.go2Login(this);
				}
				break;
			case R.id.rl_crowd_funding_order:
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					Intent buyer = new Intent(mContext, ActivityCrowdFundingOrderList.class);
					ActivityHandover.startActivity(this, buyer);
				} else {
					GoToOtherActivity.go2Login(this);
				}
				break;
			case R.id.rl_setting_buyer_xxlesson://买家_线下课程
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					Intent buyerOfLesson = new Intent(mContext,
							ActivityCurriculumOrderList.class);
					ActivityHandover.startActivity(this, buyerOfLesson);
				} else {
					GoToOtherActivity.go2Login(this);
				}
				break;
			case R.id.rl_setting_buyer_lesson://买家_课程订单
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					Intent buyerOfLesson = new Intent(mContext,
							ActivityCurriculumOrderList.class);
					// The buyer_or_seller extra set to true is the only difference from the
					// offline lesson entry above, which opens the same list without it.
					buyerOfLesson.putExtra("buyer_or_seller", true);
					ActivityHandover.startActivity(this, buyerOfLesson);
				} else {
					GoToOtherActivity.go2Login(this);
				}
				break;
			case R.id.rl_setting_online_lesson://线上课程
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					Intent intent = new Intent(this, ActivityOrderCourseList.class);
					ActivityHandover.startActivity(this, intent);
				} else {
					GoToOtherActivity.go2Login(this);
				}
				break;
			case R.id.rl_setting_seller:// 我是卖家
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					Intent seller = new Intent(this, ActivityOrderMyOrders.class);
					ActivityHandover.startActivity((Activity)mContext, seller);
				} else {
					GoToOtherActivity.go2Login(this);
				}
				break;
			case R.id.rl_setting_coupon://优惠券
				if (SgkUserInfoUtil.userHasLogin(mContext)) {
					Intent intent = new Intent(mContext, ActivityMyCouponList.class);
					ActivityHandover.startActivity(this, intent);
				} else {
					GoToOtherActivity.go2Login(this);
				}
				break;
			case R.id.rl_setting_user_help://用户帮助
				Intent helpIntent = new Intent(this, ActivityUserHelp.class);
				// The help screen gets its title, a web URL and a label through extras.
				helpIntent.putExtra("title", getResources().getString(R.string.sgk_per_setting_user_help));
				helpIntent.putExtra("webUrl", "http://help.example/");
				helpIntent.putExtra("user_help", "意见反馈");
				ActivityHandover.startActivity(this, helpIntent);
				break;
		default:
			break;
		}
	}

	private void onClickCheckVersion() {
		// Hides the version text and shows the spinner for the duration of the request; both
		// callbacks restore it, so the spinner does not stay up after success or failure.
		showVersion(false);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.CHECK_VERSION, null,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String arg2) {
						LogUtil.e(TAG, arg2);
						// The version text is restored before the result is parsed, so a dialog or
						// toast appears over an already normal row.
						showVersion(true);
						onVersionResult(arg2);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						LogUtil.e(TAG, arg2);
						showVersion(true);
					}
				});
	}

	/**
	 * 检查版本
	 */
	private void onVersionResult(String json) {
		// Any response that fails to parse, or that has no data object, is reported as "already
		// latest" and not as an error.
		BeanCheckVersionParent data = JsonParseUtil.parseBean(json,
				BeanCheckVersionParent.class);
		if (data == null) {
			ToastUtil.show(mContext, R.string.sgk_version_is_last);
			return;
		}
		final BeanCheckVersion bean = data.getData();
		if (bean == null) {
			ToastUtil.show(mContext, R.string.sgk_version_is_last);
			return;
		}

		// The installed version code is compared as a string with the server's a_code, and any
		// mismatch prompts an update, not only a higher server value. Example: installed 12 and
		// server "13" opens the dialog and downloads a_file as "13.apk"; server "12" shows the
		// up-to-date toast.
		String code = String.valueOf(PackageUtil.getVersionCode(mContext));
		if (!code.equals(bean.getA_code())) {
			final String apk = bean.getA_code() + ".apk";
			AlertDialogUtil.showDefaultDialog(mContext, mContext.getString(R.string.sgk_version_is_old),
					new OnDialogClickListener() {
				@Override
				public void onClickOk() {
					// The download result comes back through the download_file_success broadcast,
					// where the receiver installs the file only if it is this app's package.
					DownLoadFile.downLoadFile(bean.getA_file(), apk, mContext);

				}

				@Override
				public void onClickCancel() {

				}
			});
		} else {
			ToastUtil.show(mContext, R.string.sgk_version_is_last);
		}
	}

	/**
	 * 检查版本显示
	 */
	private void showVersion(boolean visible) {
		// true shows the version text and hides the spinner; false does the reverse.
		if (visible) {
			version.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			version.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 清除缓存
	 */
	private void onClickClearCache() {
		// A tap during a running clear is only logged, so at most one clearing task runs from this
		// screen while the bar is visible.
		if(cacheBar.isShown()){
			LogUtil.e(TAG, "clean cache progress ");
		}else{
			cacheBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the row from shifting while the bar is shown.
			cacheSize.setVisibility(View.INVISIBLE);
			ClearCacheTask task = new ClearCacheTask(mContext, cacheBar,
					cacheSize);
			task.execute();
		}
	}

	/**
	 * 底部按钮:登入、退出
	 */
	private void onClickButton() {
		// The same button logs out when logged in and opens login otherwise;
		// onInitLogionButtonText keeps its label in step.
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			onLogout();
		} else {
			GoToOtherActivity.go2Login(this);
		}

	}

	private void onLogout() {// 退出登录
		// The server logout call is not waited on and its result is only logged; local logout
		// below happens whether or not the request succeeds.
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.LOGOUT,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String arg2) {
						LogUtil.e(TAG, arg2);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						LogUtil.e(TAG, arg2);

					}
				});
		resetSellerInfo();
		// opentype is read before userLogout clears the stored user info, so the third-party
		// logout still knows which login type to end.
		UserInfoBeanData userInfoBeanData = SgkUserInfoUtil.getUserInfo(mContext);
		if (userInfoBeanData != null) {
			String opentype = userInfoBeanData.getOpentype();
			LogoutHelper.logout(mContext, opentype);
		}
		SgkUserInfoUtil.userLogout(mContext);
		// Clearing cookies after the local logout drops the HTTP session, so later requests are
		// unauthenticated.
		AsyncHttpUtil.clearCookie();
		// This logout broadcast also reaches this activity's own receiver, which redraws the
		// button and header into the logged-out form.
		ManagerBroadCast.sendLogout(mContext);
		SGKHXSDKHelper.getInstance().logout(null);
		IMLoginHelper.getInstance().im_loginOut();
	}

	/**
	 * 点击五星好评
	 */
	private void onClickGrade() {
		// Opens this app's store listing through the market URI scheme; any exception while
		// building or starting the intent is swallowed, so the tap then does nothing.
		try {
			Uri uri = Uri
					.parse("market://details?id=" + mContext.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityHandover.startActivity(this, intent);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onRegistReceiver() {
		// Every action the receiver branches on is listed here; user_uname_updated and the system
		// download-complete action are registered too but match no branch, so they have no effect.
		IntentFilter filter = new IntentFilter(
				"com.seltaro.crafter4Android.login");
		filter.addAction("com.seltaro.crafter4Android.logout");
		filter.addAction("com.seltaro.crafter4Android.download_file_success");
		filter.addAction("com.seltaro.crafter4Android.user_identity_updated");
		filter.addAction("com.seltaro.crafter4Android.user_avatar_updated");
		filter.addAction("com.seltaro.crafter4Android.user_uname_updated");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction("com.seltaro.crafter4Android.message_receive_show_dot");
		filter.addAction("com.seltaro.crafter4Android.message_receive_hide_dot");
		mContext.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		// The field is assigned at construction, so this check passes whenever the activity
		// exists; unregistering a receiver that was never registered throws, which makes this rely
		// on onRegistReceiver having run first.
		if (broadcastReceiver != null) {
			mContext.unregisterReceiver(broadcastReceiver);
		}
	}
	
	public void onResetView() {
		// Logged out: the title becomes a red-highlighted login prompt, and the avatar, the
		// comment, reply, at-me and zone badges and the deadline row are hidden.
		if (!SgkUserInfoUtil.userHasLogin(mContext)) {
			title.setText(Html.fromHtml("点击这里<font color='red'>登录</font>"));
			roundImg.setVisibility(View.GONE);
			tipComment.setVisibility(View.GONE);
			tipReply.setVisibility(View.GONE);
			tipTome.setVisibility(View.GONE);
			tipZone.setVisibility(View.GONE);
			llVipDeadline.setVisibility(View.GONE);
			vipPrivilege.setVisibility(View.VISIBLE);
		} else {
			title.setText("我的主页");
			roundImg.setVisibility(View.VISIBLE);
			// The avatar URL comes from stored user info, with the default circle icon used while
			// loading or when no image is available.
			ImageLoadUtil.displayImage(mContext, SgkUserInfoUtil.query(
					mContext, "avatar"), roundImg,
					ImageLoadUtil
							.getViewOption(R.drawable.sgk_icon_userheader_defaut_circle));
			// Each badge reads its own stored key: comment, pm_new, replay, at and circle.
			initView(SgkUserInfoUtil.query(mContext, "comment"),tipComment);
			initView(SgkUserInfoUtil.query(mContext, "pm_new"),tipLetter);
			initView(SgkUserInfoUtil.query(mContext, "replay"),tipReply);
			initView(SgkUserInfoUtil.query(mContext, "at"),tipTome);
			initView(SgkUserInfoUtil.query(mContext, "circle"),tipZone);
			
		}
	}

	
	/**
	 * Only the exact string "0" hides the badge; any other value is shown as-is. For example "5"
	 * shows "5", and a null count shows an empty but visible badge.
	 */
	private void initView(String str, TextView tv) {
		if ("0".equals(str)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(str);
			tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击登入名字或头像的点击事件,未登录去登录，已登录去个人主页
	 */
	private void onClickTitle() {

		// Logged-in users go to their own home page, everyone else to login.
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			GoToOtherActivity.goToUserHome(this);
		} else {
			GoToOtherActivity.go2Login(this);
		}
	}
	
	private void onRereshDataWhenResume() {
		// Fetches all unread counts in a single request, stores them through
		// Common.onUpdateMessage and redraws; a failure still redraws from the counts already
		// stored.
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.MESSAGE_ALL_MESSAGE,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						LogUtil.e(TAG, arg2);
						// If the body does not parse or has no data object, nothing is stored or
						// redrawn here; onResume has already drawn the stored values.
						BeanMessageCountParent data = JsonParseUtil.parseBean(arg2, BeanMessageCountParent.class);
						if(data!=null){
							BeanMessageCount c = data.getData();
							if(c!=null){
								Common.onUpdateMessage(mContext, c.getComment(), c.getReplay(),
										c.getAt(), c.getPm(), c.getCircle(), c.getCount());
								onResetView();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						onResetView();
					}

				});
	}
	
	@Override
	public void onBackPressed() {
		// Instead of finishing, the activity broadcasts a request to switch back to the discover
		// tab, and super is not called, so Back never closes this screen.
		Intent backToHome = new Intent("com.seltaro.crafter4Android.back_to_tab_discover");
		sendBroadcast(backToHome);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every activity result is forwarded to the SDK's CallbackContext, which owns the request
		// codes of its own flows; super is not called, so nothing else here receives results.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}
}
