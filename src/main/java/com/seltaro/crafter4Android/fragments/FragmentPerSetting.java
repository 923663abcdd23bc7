/*
 * A settings screen fragment: it binds the setting rows, shows the cache size and app version, and
 * sends each row tap either to a target screen or, for account-bound rows, to login when nobody is
 * signed in. Login state and the "business" and "hand_teacher" profile values from SgkUserInfoUtil
 * decide the bottom button text and which seller rows show. A version check posts to the server,
 * swaps the version label for a spinner, and offers a download when the codes differ. A registered
 * receiver refreshes the UI on login, logout and identity changes, and installs a finished
 * download.
 */
package com.seltaro.crafter4Android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityAboutUs;
import com.seltaro.crafter4Android.activity.ActivityAttentionWeiXin;
import com.seltaro.crafter4Android.activity.ActivityEditUserInfo;
import com.seltaro.crafter4Android.activity.ActivityFeedback;
import com.seltaro.crafter4Android.activity.ActivityModifyPassword;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderCourseList;
import com.seltaro.crafter4Android.activity.ActivityWebView;
import com.seltaro.crafter4Android.bean.receive.BeanCheckVersion;
import com.seltaro.crafter4Android.bean.receive.BeanCheckVersionParent;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.hx.SGKHXSDKHelper;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderMyOrders;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderList;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderMyOrders;
import com.seltaro.crafter4Android.shop.coupon.ActivityMyCouponList;
import com.seltaro.crafter4Android.third.LogoutHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ApkUtil;
import com.seltaro.crafter4Android.utils.CacheTask;
import com.seltaro.crafter4Android.utils.ClearCacheTask;
import com.seltaro.crafter4Android.utils.DownLoadFile;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

/**
 * BaseFragment supplies the layout hook, findViewById, context and TAG, and calls this class's
 * init, listener and receiver hooks; this class is the click listener for every row.
 */
public class FragmentPerSetting extends BaseFragment {

	private FrameLayout fl_layerHelper;
	private TextView cacheSize;// 缓存大小
	private TextView version;// 检查版本
	/**
	 * Spinner that stands in for the version label while the version request is in flight;
	 * showVersion switches between the two.
	 */
	ProgressBar progressBar = null;
	private Button button;
	private ToggleButton tb_pushControl;// 推送开关
	private RelativeLayout rlProfile;// 个人信息
	private RelativeLayout rlLevel;// 我的等级
	private RelativeLayout rlOrder;// 我的订单
	private RelativeLayout rlAccount;// 帐号设置
	private RelativeLayout rlPassword;// 密码修改
	private LinearLayout ll_buyer;//买家
	private LinearLayout ll_seller;//卖家
	private RelativeLayout rl_setting_flash;//闪购订单
	private RelativeLayout rl_setting_buyer;//我购买的商品
	private RelativeLayout rl_setting_coupon;//我的优惠券
	private RelativeLayout rl_setting_buyer_lesson;//我报名的商品
	private RelativeLayout rl_Online_lesson;//我的在线课程
	/**
	 * Spinner shown while ClearCacheTask runs; its visibility also serves as the busy flag that
	 * stops a second clear.
	 */
	ProgressBar cacheBar = null;
	private RelativeLayout rl_setting_seller;//我卖出的商品
	private RelativeLayout rl_setting_seller_lessons;//我卖出的产品
	
	/**
	 * Divider between the two seller rows, visible only when the user is both seller and teacher.
	 */
	private View view_setting_seller_line;
	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_per_setting;
	}

	@Override
	protected void onInitView() {
		fl_layerHelper = (FrameLayout) findViewById(R.id.fl_layerhelper);
		cacheSize = (TextView) findViewById(R.id.text_per_setting_clear_cache);
		version = (TextView) findViewById(R.id.text_per_setting_version);
		// The installed version name is shown at once; the version check later compares the
		// numeric version code, not this text.
		version.setText(PackageUtil.getVersion(context));
		button = (Button) findViewById(R.id.btn_per_setting_bottom);
		tb_pushControl = (ToggleButton) findViewById(R.id.tb_pushControl);
		rlProfile = (RelativeLayout) findViewById(R.id.rl_setting_profile);
		rlLevel = (RelativeLayout) findViewById(R.id.rl_setting_level);
		rlOrder = (RelativeLayout) findViewById(R.id.rl_setting_order);
		rlAccount = (RelativeLayout) findViewById(R.id.rl_setting_bind);
		rlPassword = (RelativeLayout) findViewById(R.id.rl_setting_password);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		rl_Online_lesson = (RelativeLayout) findViewById(R.id.rl_setting_online_lesson);
		ll_seller =  (LinearLayout) findViewById(R.id.ll_seller);
		ll_buyer =  (LinearLayout) findViewById(R.id.ll_buyer);
		rl_setting_flash = (RelativeLayout) findViewById(R.id.rl_setting_flash);
		rl_setting_buyer = (RelativeLayout) findViewById(R.id.rl_setting_buyer);
		rl_setting_coupon = (RelativeLayout) findViewById(R.id.rl_setting_coupon);
		rl_setting_buyer_lesson = (RelativeLayout) findViewById(R.id.rl_setting_buyer_lesson);
		rl_setting_seller = (RelativeLayout) findViewById(R.id.rl_setting_seller);
		rl_setting_seller_lessons = (RelativeLayout) findViewById(R.id.rl_setting_seller_lessons);
		view_setting_seller_line = findViewById(R.id.view_setting_seller_line);
		cacheBar = (ProgressBar) findViewById(R.id.progress_cache);
		// Runs last, so cacheSize is already bound when CacheTask receives it.
		refresh();
	}

	/**
	 * Starts a new CacheTask with the cache-size label. It is public so callers outside the
	 * fragment can recompute the figure.
	 */
	public void refresh() {
		CacheTask task = new CacheTask(context, cacheSize);
		task.execute();
	}

	@Override
	protected void onInitData() {
		onInitLogionButtonText();
		
	}

	/**
	 * 初始化登陆按钮状态
	 * 
	 */
	private void onInitLogionButtonText() {
		// Text is chosen from the stored login state. The receiver calls this again on login and
		// logout broadcasts, so the button follows later changes.
		if (SgkUserInfoUtil.userHasLogin(context)) {
			button.setText(R.string.sgk_logout);
		} else {
			button.setText(R.string.sgk_login);
		}
		// Seller rows depend on the same stored profile, so they are recomputed whenever the login
		// text is.
		resetSellerInfo();
	}
	
	/**
	 * 出现卖家信息
	 */
	private void resetSellerInfo() {
		// Only the exact strings "true" for business and "1" for hand_teacher count. A missing
		// value or any other spelling hides that role.
		boolean isSeller = "true".equals(SgkUserInfoUtil.query(context, "business"));
		boolean isTeacher = "1".equals(SgkUserInfoUtil.query(context, "hand_teacher"));
		//true 卖家和老师都是 或 卖家 老师 
		if(isSeller || isTeacher){
			ll_seller.setVisibility(View.VISIBLE);
			if(isSeller && isTeacher){
				view_setting_seller_line.setVisibility(View.VISIBLE);
			}else{
				view_setting_seller_line.setVisibility(View.GONE);
			}
			if(isSeller){
				rl_setting_seller.setVisibility(View.VISIBLE);
			}else{
				rl_setting_seller.setVisibility(View.GONE);
			}
			if(isTeacher){
				rl_setting_seller_lessons.setVisibility(View.VISIBLE);
			}else{
				rl_setting_seller_lessons.setVisibility(View.GONE);
			}
		}else{
			ll_seller.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetListener() {
		rlProfile.setOnClickListener(this);
		rlLevel.setOnClickListener(this);
		rlOrder.setOnClickListener(this);
		rlAccount.setOnClickListener(this);
		rlPassword.setOnClickListener(this);
		button.setOnClickListener(this);
		rl_setting_flash.setOnClickListener(this);
		rl_setting_buyer.setOnClickListener(this);
		rl_setting_coupon.setOnClickListener(this);
		rl_setting_buyer_lesson.setOnClickListener(this);
		rl_Online_lesson.setOnClickListener(this);
		rl_setting_seller.setOnClickListener(this);
		rl_setting_seller_lessons.setOnClickListener(this);
		
		findViewById(R.id.rl_setting_grade).setOnClickListener(this);
		findViewById(R.id.rl_setting_clear_cache).setOnClickListener(this);
		findViewById(R.id.rl_setting_feedback).setOnClickListener(this);
		findViewById(R.id.rl_setting_about).setOnClickListener(this);
		findViewById(R.id.rl_setting_version).setOnClickListener(this);
		findViewById(R.id.rl_attention_weixin).setOnClickListener(this);
		// The listener is attached before the stored state is restored below, so restoring a
		// different state runs it and updates the drawable.
		tb_pushControl
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// CompoundButton.setChecked returns early when the state is unchanged, so
						// this call inside the listener does not recurse.
						tb_pushControl.setChecked(isChecked);
						tb_pushControl
								.setBackgroundResource(isChecked ? R.drawable.sgk_push_on
										: R.drawable.sgk_push_off);
						// Every flip is persisted at once, and the next onSetListener reads it
						// back through getPushSwitchStatus.
						SgkUserInfoUtil.savePushSwitchStatus(context, isChecked);
					}
				});
		tb_pushControl.setChecked(SgkUserInfoUtil.getPushSwitchStatus(context));
	}

	@Override
	public void onClick(View v) {
		// Most account rows share one pattern: if logged in, open the screen through
		// ActivityHandover; otherwise GoToOtherActivity.go2Login. Feedback, about, WeChat, grade,
		// cache and version work without login.
		switch (v.getId()) {
		case R.id.rl_setting_profile:// 编辑个人信息
			if(SgkUserInfoUtil.userHasLogin(context)){
				Intent intent1 = new Intent(getActivity(),
						ActivityEditUserInfo.class);
				ActivityHandover.startActivity(getActivity(), intent1);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_setting_level:// 我的等级

			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent2 = new Intent(getActivity(),
						ActivityWebView.class);
				// The uid is joined with "&", so GET_USER_LEVEL must already carry a query string.
				// For uid 42 the page gets "...&uid=42".
				intent2.putExtra(
						"url",
						SgkRequestAPI.GET_USER_LEVEL
								+ "&uid="
								+ SgkUserInfoUtil.query(context, "uid"));
				intent2.putExtra("title", "我的等级");
				ActivityHandover.startActivity(getActivity(), intent2);
			} else {
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_setting_password:// 修改密码
			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent4 = new Intent(getActivity(),
						ActivityModifyPassword.class);
				ActivityHandover.startActivity(getActivity(), intent4);
			} else {
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_setting_clear_cache:// 清理缓存
			onClickClearCache();
			break;
		case R.id.rl_setting_version:// 检查版本
			onClickCheckVersion();
			break;
		case R.id.rl_setting_feedback:// 意见反馈
			Intent intent8 = new Intent(getActivity(), ActivityFeedback.class);
			ActivityHandover.startActivity(getActivity(), intent8);
			break;
		case R.id.rl_setting_about:// 关于我们
			Intent intent9 = new Intent(getActivity(), ActivityAboutUs.class);
			ActivityHandover.startActivity(getActivity(), intent9);
			break;

		case R.id.rl_attention_weixin:// 关注微信页
			Intent intent10 = new Intent(getActivity(), ActivityAttentionWeiXin.class);
			ActivityHandover.startActivity(getActivity(), intent10);
			break;

		case R.id.rl_setting_grade:// 给个赞
			onClickGrade();
			break;
		case R.id.btn_per_setting_bottom:// 底部按钮
			onClickButton();
			break;
		case R.id.rl_setting_flash:// 我的闪购商品
			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent = new Intent(context,ActivityOrderList.class);
				// buyer_or_seller true is passed to the order list here and in the next two cases.
				// The seller screens below are separate activities and get no such extra.
				intent.putExtra("buyer_or_seller", true);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				 GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_setting_buyer://我购买的商品
			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent = new Intent(context,ActivityOrderList.class);
				intent.putExtra("buyer_or_seller", true);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_setting_buyer_lesson://我报名的商品
			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent = new Intent(context,ActivityCurriculumOrderList.class);
				intent.putExtra("buyer_or_seller", true);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
			
		case R.id.rl_setting_online_lesson://我的在线课程
			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent = new Intent(getActivity(),ActivityOrderCourseList.class);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_setting_seller://我卖出的商品
			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent = new Intent(getActivity(),ActivityOrderMyOrders.class);
				ActivityHandover.startActivity((Activity)context, intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_setting_coupon://我的优惠券
			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent = new Intent(context,ActivityMyCouponList.class);
				ActivityHandover.startActivity(getActivity(), intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		case R.id.rl_setting_order://我的订单
			// For a logged-in user this row starts nothing; only the logged-out branch acts.
			if (!SgkUserInfoUtil.userHasLogin(context)) {
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
			
		case R.id.rl_setting_seller_lessons://我卖出的产品
			if (SgkUserInfoUtil.userHasLogin(context)) {
				Intent intent = new Intent(getActivity(),ActivityCurriculumOrderMyOrders.class);
				ActivityHandover.startActivity((Activity) context, intent);
			}else{
				GoToOtherActivity.go2Login(getActivity());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The label is hidden before the request, and both callbacks restore it, so the spinner never
	 * stays visible after a reply or failure.
	 */
	private void onClickCheckVersion() {

		showVersion(false);
		// No parameters are posted; the server's reply alone decides the outcome.
		AsyncHttpUtil.doPost(context, SgkRequestAPI.CHECK_VERSION, null,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.e(TAG, responseString);
						showVersion(true);
						// The label is restored before parsing, so a dialog or toast appears over
						// the normal row.
						onVersionResult(responseString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtil.e(TAG, responseString);
						showVersion(true);
					}
				});
	}

	/**
	 * Unparseable JSON, a missing data block and an equal code all end in the same "already
	 * latest" toast; only a differing code opens the dialog.
	 */
	private void onVersionResult(String json) {
		BeanCheckVersionParent beanCheck = JsonParseUtil.parseBean(json,
				BeanCheckVersionParent.class);
		if (beanCheck == null) {
			ToastUtil.show(context, R.string.sgk_version_is_last);
		} else {

			final BeanCheckVersion bean = beanCheck.getData();
			if (bean == null) {
				ToastUtil.show(context, R.string.sgk_version_is_last);
			} else {
				String code = String
						.valueOf(PackageUtil.getVersionCode(context));
				// This is a string comparison, so any mismatch opens the dialog, not only a higher
				// server code. Local code 12 with server "13" prompts; server "12" shows the
				// toast.
				if (!code.equals(bean.getA_code())) {
					// The file is named after the server code, e.g. "13.apk". The
					// download_file_success broadcast later delivers the saved path to the
					// receiver for install.
					final String apk = bean.getA_code() + ".apk";
					AlertDialogUtil.showDefaultDialog(context, context
							.getString(R.string.sgk_version_is_old),
							new OnDialogClickListener() {
								@Override
								public void onClickOk() {
									// Download runs only on OK; cancel does nothing and the check
									// can be repeated.
									DownLoadFile.downLoadFile(
											bean.getA_file(), apk, context);
								}

								@Override
								public void onClickCancel() {

								}
							});
				} else {
					ToastUtil.show(context, R.string.sgk_version_is_last);
				}
			}
		}
	}

	/**
	 * true restores the version text and hides the spinner; false does the reverse for the
	 * request's duration.
	 */
	private void showVersion(boolean flag) {
		if (flag) {
			version.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			version.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void onClickClearCache() {
		// A visible cacheBar means a clear is already running, so the tap is only logged and no
		// new task starts.
		if (cacheBar.isShown()) {
			LogUtil.e(TAG, "clean cache progress ");
		} else {
			cacheBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
			// while the bar shows.
			cacheSize.setVisibility(View.INVISIBLE);
			ClearCacheTask task = new ClearCacheTask(context, cacheBar,
					cacheSize);
			task.execute();
		}

	}

	/**
	 * 点击底部按钮
	 */
	private void onClickButton() {
		// The same button logs out or opens login, matching the text set by
		// onInitLogionButtonText.
		if (SgkUserInfoUtil.userHasLogin(context)) {// 登出
			onLogout();
		} else {// 登陆
			GoToOtherActivity.go2Login(getActivity());
		}
	}
	/**
	 * 登出
	 * 
	 */
	private void onLogout() {

		// The server logout is asynchronous and its result is only logged; local sign-out below
		// goes ahead without waiting for it.
		AsyncHttpUtil.doGet(context, SgkRequestAPI.LOGOUT,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.e(TAG, responseString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtil.e(TAG, responseString);
					}
				});
		// This runs before userLogout, so it still reads the stored roles; the seller rows are
		// refreshed again if the logout broadcast reaches this fragment's receiver.
		resetSellerInfo();
		// Read before SgkUserInfoUtil.userLogout clears the stored user, so the login type is
		// still available for LogoutHelper.
		UserInfoBeanData userInfoBeanData= SgkUserInfoUtil.getUserInfo(context);
		if(userInfoBeanData !=null){
			String opentype=	userInfoBeanData.getOpentype();
			LogoutHelper.logout(context, opentype);
		}
		SgkUserInfoUtil.userLogout(context);// 清除用户信息
		AsyncHttpUtil.clearCookie();
		ManagerBroadCast.sendLogout(context);// 发送广播
		
		//登出环信聊天室用户
		SGKHXSDKHelper.getInstance().logout(null);
	}

	/**
	 * 打开应用市场评分
	 * 
	 */
	private void onClickGrade() {
		try {
			// The market URI carries this app's own package name, so the store opens this app's
			// listing.
			Uri uri = Uri.parse("market://details?id="
					+ context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets the store app open in its own task instead of this app's back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityHandover.startActivity(getActivity(), intent);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();
		// One filter covers all four actions the receiver handles: login, logout, download
		// finished and identity updated.
		IntentFilter intentFilter = new IntentFilter(
				"com.seltaro.crafter4Android.login");
		intentFilter.addAction("com.seltaro.crafter4Android.logout");
		intentFilter.addAction("com.seltaro.crafter4Android.download_file_success");
		intentFilter.addAction("com.seltaro.crafter4Android.user_identity_updated");
		// Registered on the context, so it must be unregistered on the same context in
		// onUnRegistReceiver.
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Dispatches on the action string. Login and logout redo the button and seller rows, identity
	 * update redoes only the seller rows, and download success may install the file.
	 */
	private android.content.BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.login".equals(action)
					|| "com.seltaro.crafter4Android.logout".equals(action)) {
				onInitLogionButtonText();
			}else if ("com.seltaro.crafter4Android.download_file_success".equals(action)) {
				String path = intent.getStringExtra("download_file_path");
				// The downloaded file is installed only when ApkUtil.isOwnPackageApk accepts the
				// path; otherwise the broadcast is ignored.
				if (ApkUtil.isOwnPackageApk(path, context)) {
					ApkUtil.install(path, context);
				}
				
			}else if("com.seltaro.crafter4Android.user_identity_updated".equals(action)){
				// The roles are read again from SgkUserInfoUtil, so this only reflects what has
				// already been stored.
				resetSellerInfo();
			}

		}
	};

	private void onllTeacherViewLayout(int resourceId) {
	}

	private void onllStudentViewLayout(int resourceId) {
	}

	@SuppressLint("NewApi")
	private void removellTeacherLayoutTreeObserver(View view) {
	}

	@SuppressLint("NewApi")
	private void removellStudentLayoutTreeObserver(View view) {
	}

	/**
	 * Adds nothing beyond the base class teardown.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
