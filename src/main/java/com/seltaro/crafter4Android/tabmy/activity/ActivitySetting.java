/*
 * Shows the settings screen: the cache size, the app version, a push on/off toggle, and a bottom
 * button that logs in or logs out. Taps are routed through one onClick switch. Profile, level and
 * password open only for a logged-in user and send others to login. Logout clears the local
 * session, third-party and IM logins, and broadcasts the logout. A broadcast receiver, registered
 * and unregistered through the base class hooks, updates the button text on login or logout and
 * installs a finished download if it is this app's own APK.
 */
package com.seltaro.crafter4Android.tabmy.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.bugly.beta.Beta;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityAboutUs;
import com.seltaro.crafter4Android.activity.ActivityAttentionWeiXin;
import com.seltaro.crafter4Android.activity.ActivityEditUserInfo;
import com.seltaro.crafter4Android.activity.ActivityFeedback;
import com.seltaro.crafter4Android.activity.ActivityModifyPassword;
import com.seltaro.crafter4Android.activity.ActivityWebView;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.third.LogoutHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.ApkUtil;
import com.seltaro.crafter4Android.utils.CacheTask;
import com.seltaro.crafter4Android.utils.ClearCacheTask;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import org.apache.http.Header;

public class ActivitySetting extends BaseActivity {
	/**
	 * While the cache task runs, this bar being visible is the only sign that a clear is already
	 * in progress.
	 */
	private ProgressBar cacheBar = null;
	private TextView cacheSize;
	private TextView version;
	private Button button;
	private ToggleButton tb_pushControl;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_setting;
	}

	@Override
	protected void onInitView() {
		((TextView) findViewById(R.id.text_layout_common_top_title)).setText("设置");
		cacheBar = (ProgressBar) findViewById(R.id.progress_cache);
		cacheSize = (TextView) findViewById(R.id.text_per_setting_clear_cache);
		version = (TextView) findViewById(R.id.text_per_setting_version);
		// The version text is set once, when the view is created.
		version.setText(PackageUtil.getVersion(mContext));
		button = (Button) findViewById(R.id.btn_per_setting_bottom);

		tb_pushControl = (ToggleButton) findViewById(R.id.tb_pushControl);

	}

	@Override
	protected void onInitData() {
		// Starts the cache-size task and sets the button text to match the current login state.
		refresh();
		onInitLogionButtonText();

		// Loads the saved push switch state into the toggle.
		tb_pushControl.setChecked(SgkUserInfoUtil.getPushSwitchStatus(mContext));
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		tb_pushControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The new state is saved right away through savePushSwitchStatus, and the
				// background drawable is switched to match it.
				tb_pushControl.setChecked(isChecked);
				tb_pushControl.setBackgroundResource(isChecked ? R.drawable.sgk_push_on : R.drawable.sgk_push_off);
				SgkUserInfoUtil.savePushSwitchStatus(mContext, isChecked);
			}
		});
		findViewById(R.id.rl_setting_profile).setOnClickListener(this);
		findViewById(R.id.rl_setting_level).setOnClickListener(this);
		findViewById(R.id.rl_setting_password).setOnClickListener(this);
		findViewById(R.id.rl_setting_clear_cache).setOnClickListener(this);
		findViewById(R.id.rl_setting_feedback).setOnClickListener(this);
		findViewById(R.id.rl_setting_about).setOnClickListener(this);
		findViewById(R.id.rl_attention_weixin).setOnClickListener(this);
		findViewById(R.id.rl_setting_version).setOnClickListener(this);
		findViewById(R.id.rl_setting_grade).setOnClickListener(this);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting_profile:
			// 修改用户信息

			// 判断用户是否登录
			if (SgkUserInfoUtil.userHasLogin(mContext)) {
				Intent intent = new Intent(this, ActivityEditUserInfo.class);
				ActivityHandover.startActivity(this, intent);
			} else {
				GoToOtherActivity.go2Login(this);
			}

			break;
		case R.id.rl_setting_level:

			// 实现跳转到等级页面

			if (SgkUserInfoUtil.userHasLogin(mContext)) {
				Intent intentLevel = new Intent(this, ActivityWebView.class);
				// The level page is a web view whose URL is GET_USER_LEVEL plus the stored uid as
				// a "uid" query parameter; the title extra names the page.
				intentLevel.putExtra("url", SgkRequestAPI.GET_USER_LEVEL + "&uid="
						+ SgkUserInfoUtil.query(mContext, "uid"));
				intentLevel.putExtra("title", "等级与积分");
				ActivityHandover.startActivity(this, intentLevel);
			} else {
				GoToOtherActivity.go2Login(this);
			}

			break;

		case R.id.rl_setting_password:
			// 修改密码

			if (SgkUserInfoUtil.userHasLogin(mContext)) {
				Intent intentModifyPassword = new Intent(this, ActivityModifyPassword.class);
				ActivityHandover.startActivity(this, intentModifyPassword);
			} else {
				GoToOtherActivity.go2Login(this);
			}

			break;
		case R.id.rl_setting_clear_cache:
			onClickClearCache();
			break;
		case R.id.rl_setting_feedback:
			// 建议反馈
			Intent intent2 = new Intent(this, ActivityFeedback.class);

			ActivityHandover.startActivity(this, intent2);
			break;
		case R.id.rl_setting_about:
			// 关于我们
			Intent intent3 = new Intent(this, ActivityAboutUs.class);
			ActivityHandover.startActivity(this, intent3);
			break;
		case R.id.rl_attention_weixin:
			// 关注微信
			Intent wechatIntent = new Intent(this, ActivityAttentionWeiXin.class);
			ActivityHandover.startActivity(this, wechatIntent);
			break;
		case R.id.rl_setting_grade:
			onClickGrade();
			break;
		case R.id.rl_setting_version:
			// Checks for an app upgrade through the Bugly Beta library.
			Beta.checkUpgrade();
			break;
		case R.id.btn_per_setting_bottom:
			onClickButton();
			break;

		default:
			break;
		}
	}

	private void onClickButton() {
		// 判断当前是否是登录进入，如果是，则执行退出动作，否则跳转到登录页面
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			onLogout();

		} else {
			GoToOtherActivity.go2Login(this);
		}
	}

	private void onLogout() {
		// 退出
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.LOGOUT, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				LogUtil.e(TAG, arg2);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				LogUtil.e(TAG, arg2);
			}
		});

		// 第三方登录退出
		UserInfoBeanData userInfoBeanData = SgkUserInfoUtil.getUserInfo(mContext);
		// Third-party logout runs only if stored user info exists, using its opentype to choose
		// the provider.
		if (userInfoBeanData != null) {

			String opentype = userInfoBeanData.getOpentype();
			LogoutHelper.logout(mContext, opentype);
		}

		// Order: local user data is cleared first, then cookies, then the logout broadcast is sent
		// and the IM session is closed.
		SgkUserInfoUtil.userLogout(mContext);
		AsyncHttpUtil.clearCookie();
		ManagerBroadCast.sendLogout(mContext);
		IMLoginHelper.getInstance().im_loginOut();
	}

	private void onClickGrade() {
		try {
			// Opens this app's store listing through the market: scheme, built from the runtime
			// package name.
			Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityHandover.startActivity(this, i);
		} catch (Exception e) {

		}

	}

	private void onClickClearCache() {

		// A second tap while a clear is still running only writes a log line instead of starting
		// another task.
		if (cacheBar.isShown()) {
			LogUtil.e(TAG, "clean cache progress ");
		} else {
			cacheBar.setVisibility(View.VISIBLE);
			// The size text is hidden while the bar shows; both views are given to ClearCacheTask.
			cacheSize.setVisibility(View.INVISIBLE);
			ClearCacheTask task = new ClearCacheTask(mContext, cacheBar, cacheSize);
			task.execute();
		}

	}

	public void refresh() {
		// Runs a CacheTask bound to the cacheSize view; it is started from onInitData.
		CacheTask task = new CacheTask(mContext, cacheSize);
		task.execute();
	}

	private void onInitLogionButtonText() {
		if (SgkUserInfoUtil.userHasLogin(mContext)) {
			button.setText(R.string.sgk_logout);
		} else {
			button.setText(R.string.sgk_login);
		}
	}

	@Override
	protected void onRegistReceiver() {
		// Listens for login, logout, file-download success, user-identity updates and the system
		// download-complete action.
		IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.login");
		filter.addAction("com.seltaro.crafter4Android.logout");
		filter.addAction("com.seltaro.crafter4Android.download_file_success");
		filter.addAction("com.seltaro.crafter4Android.user_identity_updated");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mContext.registerReceiver(broadcastReceiver, filter);

	}

	@Override
	protected void onUnRegistReceiver() {
		if (broadcastReceiver != null) {
			mContext.unregisterReceiver(broadcastReceiver);
		}

	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context mContext, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.login".equals(action) || "com.seltaro.crafter4Android.logout".equals(action)) {
				// Login and logout only refresh the button text; the push toggle and the cache
				// display stay as they are.
				onInitLogionButtonText();
			} else if ("com.seltaro.crafter4Android.download_file_success".equals(action)) {

				String path = intent.getStringExtra("download_file_path");
				// A downloaded file is installed only when ApkUtil finds that it is an APK of this
				// app's own package.
				if (ApkUtil.isOwnPackageApk(path, mContext)) {
					ApkUtil.install(path, mContext);
				}
			}

		}

	};

}
