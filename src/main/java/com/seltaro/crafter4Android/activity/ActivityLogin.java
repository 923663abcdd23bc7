/*
 * Runs the login screen: the user signs in with a typed account and password, or through QQ, Weibo
 * or WeChat (via ShareSDK) or Douban and Tencent Weibo (via the Umeng social service). Each path
 * turns its data into a UnionInfo and passes it to unionLogin. unionLogin checks the UnionInfo,
 * posts the login form to SgkRequestAPI.LOGIN and hands the reply to LoginResponseHandle. On a
 * good reply the handler stores the user data, broadcasts the login, logs into IM and closes the
 * screen, sometimes after sending the user to phone binding. The login_type field is shared state:
 * each entry point sets it before authorizing, and later callbacks read it to tag the user or to
 * log the platform out.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.receive.UserInfoBean;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.bean.receive.WxUserInfo;
import com.seltaro.crafter4Android.bean.send.UnionInfo;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.third.LogoutHelper;
import com.seltaro.crafter4Android.third.tencent.TencentConstants;
import com.seltaro.crafter4Android.third.tencent.TencentSgkUtil;
import com.seltaro.crafter4Android.third.tencent.TencentTokenKeeper;
import com.seltaro.crafter4Android.third.weixin.WeixinAccessToken;
import com.seltaro.crafter4Android.third.weixin.WeixinTokenKeeper;
import com.seltaro.crafter4Android.utils.AESUtils4;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.RandomUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.Utils;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 登录界面
 * 
 */
public class ActivityLogin extends BaseActivity {
	/**
	 * Sent under the "system" form key with every login request, so the server can tell which
	 * client platform made the call.
	 */
	private static final String MOBILE_SYSTEM = "android";

	private interface AuthScope {// 授权范围
		String snsapi_base = "snsapi_base";
		String snsapi_userinfo = "snsapi_userinfo";
	}

	private EditText et_account;
	private EditText et_password;
	private ImageButton ib_showPassword;
	private TextView tv_findPassword;
	private Button bt_loginByOfficial;

	private Button bt_register;

	private View iv_loginByQQ;
	private View iv_loginByWeibo;
	private View iv_loginByWeixin;
	/**
	 * Built lazily and cached by showMoreLoginWay, so the extra login options dialog is inflated
	 * only once per activity.
	 */
	private Dialog dialog_moreWayLogin;

	/**
	 * Read from the "LOGIN_TAG" intent extra, with LOGIN_DEFAULT as the fallback. It is passed
	 * unchanged to ManagerBroadCast.sendLogin after a successful login.
	 */
	private int logTag;

	// 友盟
	private UMSocialService mController;
	private MyUMAuthListener umAuthListener;

	/**
	 * True while the password field masks its text. showOrHidePassWord flips it after each toggle.
	 */
	private boolean isHidden = true;

	// qq信息会用到的变量
	private Tencent mTencent = null;
	/**
	 * Open type code for the login in progress: "0" account, "1" Weibo, "2" QQ, "5" WeChat, and
	 * "3"/"4" for Douban and Tencent Weibo through unionLogin. QQPlatformListener copies it into
	 * the UnionInfo it builds. The response handler uses it to tag the stored user or to log out
	 * the matching platform.
	 */
	private String login_type = "0";

	public ActivityLogin() {

	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_login;
	}

	@Override
	protected void onInitView() {
		TextView title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText(getString(R.string.sgk_login));
		et_account = (EditText) findViewById(R.id.et_login_username);
		et_password = (EditText) findViewById(R.id.et_login_userpassword);
		ib_showPassword = (ImageButton) findViewById(R.id.ib_show_password);
		bt_loginByOfficial = (Button) findViewById(R.id.bt_login_selbemex);
		tv_findPassword = (TextView) findViewById(R.id.tv_find_password);
		bt_register = (Button) findViewById(R.id.bt_register);
		iv_loginByQQ = findViewById(R.id.iv_login_qq);
		iv_loginByWeibo = findViewById(R.id.iv_login_weibo);
		iv_loginByWeixin = findViewById(R.id.iv_login_weixin);
	}

	@Override
	protected void onInitData() {
		// The Tencent instance is kept so that onActivityResult can forward results to it.
		logTag = getIntent().getIntExtra("LOGIN_TAG", Parameters.LOGIN_TAG.LOGIN_DEFAULT);
		mTencent = TencentSgkUtil.getTencent(getApplicationContext());

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		ib_showPassword.setOnClickListener(this);
		tv_findPassword.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_loginByOfficial.setOnClickListener(this);
		iv_loginByQQ.setOnClickListener(this);
		iv_loginByWeibo.setOnClickListener(this);
		iv_loginByWeixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Account login fires the analytics event first, then validates the fields and sends the
		// request.
		case R.id.bt_login_selbemex:
			MobclickAgent.onEvent(mContext, "click_login");// 友盟
			login();
			break;
		case R.id.ib_show_password:
			showOrHidePassWord();
			break;
		case R.id.tv_find_password:
			onClickForgetPassWord();
			break;
		case R.id.bt_register:
			MobclickAgent.onEvent(mContext, "click_register");// 友盟
			onClickRegist();
			break;
		case R.id.iv_login_weibo:
			MobclickAgent.onEvent(mContext, "click_sina_login");// 友盟
			loginByWeibo();
			break;
		case R.id.iv_login_weixin:
			MobclickAgent.onEvent(mContext, "click_weixin_login");// 友盟
			loginByWX();
			break;
		case R.id.iv_login_qq:
			MobclickAgent.onEvent(mContext, "click_qq_login");// 友盟
			loginByQQ();
			break;
		// The Douban and Tencent Weibo ids live in the dialog view built by showMoreLoginWay,
		// which sets this activity as their click listener.
		case R.id.iv_login_douban:
			loginByDouban();
			break;
		case R.id.iv_login_tencent:
			loginByTweibo();
			break;

		default:
			break;
		}
	}

	/**
	 * Swaps the password field between plain and masked text and sets the matching eye icon.
	 * Example: when isHidden is true, the text becomes visible, the show icon appears and isHidden
	 * turns false.
	 */
	private void showOrHidePassWord() {
		if (isHidden) {
			et_password.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			ib_showPassword.setImageResource(R.drawable.login_register_show_password);
		} else {
			et_password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			ib_showPassword.setImageResource(R.drawable.login_register_hide_password);
		}
		isHidden = !isHidden;
		et_password.postInvalidate();

		// Moves the cursor back to the end of the text after the transformation swap, so further
		// typing continues where the user left off.
		CharSequence charSequence = et_password.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}

	}

	/**
	 * 授权成功后向服务器发送登录请求
	 */
	protected void unionLogin(UnionInfo unionInfo) {
		// An invalid or null UnionInfo never reaches the network. For third-party types the
		// platform session is logged out so the next attempt starts a fresh authorization.
		if (checkValidity(unionInfo)) {
			// A fresh random key is drawn for each request and sent in plain form under "key". The
			// AES key wraps it as "saiwai" + theKey + "saiwai", and the same key encrypts both the
			// account and the password.
			String theKey = RandomUtil.getRawSeed4();

			RequestParams loginParams = new RequestParams();
			loginParams.put(LoginPostKey.open_type, unionInfo.getOpen_type());
			// Overwrites the shared login_type with the type actually being sent, so the response
			// handler tags and logs out the right platform.
			login_type = unionInfo.getOpen_type();
			if ("0".equals(unionInfo.getOpen_type())) {
				loginParams.put(LoginPostKey.key, theKey);
				String passEncry = AESUtils4.encrypt(unionInfo.getPassword(),
						"saiwai" + theKey + "saiwai");
				String nameEncry = AESUtils4.encrypt(unionInfo.getAccount(),
						"saiwai" + theKey + "saiwai");
				loginParams.put(LoginPostKey.crafter_account, nameEncry);
				loginParams.put(LoginPostKey.crafter_password, passEncry);
			} else {
				loginParams.put(LoginPostKey.open_id, unionInfo.getOpen_uid());
				loginParams.put(LoginPostKey.open_region,
						unionInfo.getRegion());
				loginParams.put(LoginPostKey.open_avata_url,
						unionInfo.getAvata_url());
				loginParams
						.put(LoginPostKey.open_nike, unionInfo.getNick_name());
				loginParams.put(LoginPostKey.open_sex, unionInfo.getGender());
				loginParams.put(LoginPostKey.open_token,
						unionInfo.getUnion_token());
			}

			// These device and app fields are added on both branches, so the server gets them with
			// account and third-party logins alike.
			loginParams.put(LoginPostKey.push_token, XGPushConfig.getToken(mContext));
			loginParams.put(LoginPostKey.crafter_version,
					Utils.getAppVersionName(mContext));
			loginParams.put(LoginPostKey.device_token,
					DeviceUtil.getDeviceIMEI(mContext));
			loginParams.put(LoginPostKey.mobile_system, MOBILE_SYSTEM);

			LoginResponseHandle loginResponseHandle = new LoginResponseHandle();

			AsyncHttpUtil.doPost(this, SgkRequestAPI.LOGIN, loginParams,
					loginResponseHandle);
		} else {
			if (unionInfo != null) {
				LogoutHelper.logout(mContext, unionInfo.getOpen_type());
			}

			ToastUtil.show(mContext, R.string.sgk_login_info_illegal);
		}
	}

	/**
	 * Returns true only for a complete request. Type "0" needs a non-empty account and password.
	 * Any other type needs a non-empty type and open uid, and types "1", "2" and "5" also need a
	 * union token. Example: type "2" with uid "x" and an empty token gives false. Type "3" with
	 * the same data gives true, because Douban and Tencent Weibo skip the token check.
	 */
	private boolean checkValidity(UnionInfo unionInfo) {
		boolean result = false;
		if (unionInfo != null) {
			if ("0".equals(unionInfo.getOpen_type())) {
				if (!TextUtils.isEmpty(unionInfo.getAccount())
						&& !TextUtils.isEmpty(unionInfo.getPassword())) {
					result = true;
				} else {
					result = false;
				}
			} else {
				if (!TextUtils.isEmpty(unionInfo.getOpen_type())
						&& !TextUtils.isEmpty(unionInfo.getOpen_uid())) {
					result = true;
				} else {
					result = false;
				}
				if ("1".equals(unionInfo.getOpen_type())
						|| "2".equals(unionInfo.getOpen_type())
						|| "5".equals(unionInfo.getOpen_type())) {
					if (!TextUtils.isEmpty(unionInfo.getUnion_token())
							&& result) {
						result = true;
					} else {
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sets login_type to "0" before validating. Account and password are trimmed, so input made
	 * only of spaces counts as empty. The account check runs first, so with both fields empty only
	 * the account toast is shown.
	 */
	private void login() {
		login_type = "0";
		String account = et_account.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			ToastUtil.show(mContext, R.string.sgk_login_account_not_null);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show(mContext, R.string.sgk_login_password_not_null);
		} else {
			UnionInfo unionInfo = new UnionInfo();
			unionInfo.setOpen_type("0");
			unionInfo.setAccount(account);
			unionInfo.setPassword(password);
			unionLogin(unionInfo);
		}
	}

	/**
	 * 忘记密码
	 */
	private void onClickForgetPassWord() {
		Intent intent = new Intent(this, ActivityRegetPassword.class);
		ActivityHandover.startActivity(this, intent);
	}

	/**
	 * 注册
	 */
	private void onClickRegist() {
		Intent intent = new Intent(this, ActivityRegist.class);
		ActivityHandover.startActivity(this, intent);
	}

	/*************************
	 * QQ登录
	 *******************************/
	private void loginByQQ() {
		// Sets login_type before authorize() because QQPlatformListener.onComplete reads it to
		// fill open_type.
		login_type = "2";
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new QQPlatformListener());
		qq.authorize();
	}

	/**
	 * Saves the QQ token before fetching the profile, because onParseQQUserInfo later reads the
	 * open id and token from TencentTokenKeeper, not from the response.
	 */
	private void onQQAuthSuccess() {
		if (mTencent.isSessionValid()) {
			TencentTokenKeeper.saveToken(mContext, mTencent.getQQToken());

			ProgressDialogUtil.showDefaultProgress(mContext,
					mContext.getString(R.string.sgk_userinfo_loading));

			TencentSgkUtil.getUserInfo(mContext, new BaseQQListener());
		} else {
			LogoutHelper.logout(mContext, "2");
		}
	}

	/**
	 * 获取QQ用户信息后的回调
	 */
	private class BaseQQListener implements IUiListener {

		@Override
		public void onCancel() {
			LogoutHelper.logout(mContext, "2");
			ProgressDialogUtil.dismiss();
			ToastUtil.show(mContext, R.string.sgk_userinfo_load_fail);
		}

		@Override
		public void onComplete(Object response) {
			ProgressDialogUtil.dismiss();
			// The response is cast to JSONObject. If the cast yields null, onParseQQUserInfo
			// returns a UnionInfo with no uid, and unionLogin then rejects it.
			UnionInfo unionInfo = onParseQQUserInfo((JSONObject) response);
			unionLogin(unionInfo);
		}

		@Override
		public void onError(UiError uiError) {
			LogoutHelper.logout(mContext, "2");
			ProgressDialogUtil.dismiss();
			ToastUtil.show(mContext, R.string.sgk_userinfo_load_fail);
		}

	}

	/**
	 * Builds a type "2" UnionInfo from the QQ profile. With a null json only open_type is set, so
	 * checkValidity fails.
	 */
	private UnionInfo onParseQQUserInfo(JSONObject json) {
		UnionInfo unionInfo = new UnionInfo();
		unionInfo.setOpen_type("2");

		if (json == null) {
			ToastUtil.show(mContext, R.string.sgk_userinfo_load_fail);
		} else {
			String nick = "";
			String avatar = "";
			String qqGender = "女";
			String city = "";
			String province = "";
			// Fields are read in order, and the first missing key throws, leaving that field and
			// all later ones at their defaults. The big avatar is preferred, with the small one as
			// fallback.
			try {
				nick = json.getString(TencentConstants.KEY_USER_NICK);
				avatar = json.getString(TencentConstants.KEY_USER_PIC_BIG);
				if (TextUtils.isEmpty(avatar)) {
					avatar = json.getString(TencentConstants.KEY_USER_PIC);
				}
				qqGender = json.getString(TencentConstants.KEY_USER_GENDER);
				city = json.getString(TencentConstants.KEY_USER_CITY);
				province = json.getString(TencentConstants.KEY_USER_PROVINCE);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			TencentTokenKeeper.Token token = TencentTokenKeeper.getToken(mContext);
			String openId = token.getOpenid();
			String union_token = token.getToken();
			String email = "";
			String region = "";
			// Province and city are joined with two spaces and only when both are present.
			// Example: "P" and "C" give "P  C". Only "C" gives "C".
			if (!TextUtils.isEmpty(province)) {
				region = province;
			}
			if (!TextUtils.isEmpty(city)) {
				region = region + (TextUtils.isEmpty(region) ? "" : "  ") + city;
			}
			// Gender becomes "0" or "1" when the QQ text matches the women or men resource string,
			// otherwise "2".
			String sex = "2";
			if (getString(R.string.sgk_wemen).equals(qqGender)) {
				sex = "0";
			} else if (getString(R.string.sgk_man).equals(qqGender)) {
				sex = "1";
			}
			unionInfo.setAvata_url(avatar);
			unionInfo.setEmail(email);
			unionInfo.setOpen_uid(openId);
			unionInfo.setUnion_token(union_token);
			unionInfo.setGender(sex);

			if (!TextUtils.isEmpty(region)) {
				unionInfo.setRegion(region);
			}
			unionInfo.setNick_name(nick);
		}
		return unionInfo;
	}

	/*************************
	 * Weibo登录
	 *******************************/
	private void loginByWeibo() {
		// Weibo uses the same ShareSDK listener as QQ and WeChat. login_type "1" is what tells
		// that listener which open_type to send.
		login_type = "1";
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new QQPlatformListener());
		weibo.authorize();
	}

	/*************************
	 * 微信登录
	 *******************************/
	private void loginByWX() {
		// WeChat also reaches unionLogin through the wx_ecevice broadcast, which carries a
		// WxUserInfo.
		login_type = "5";
		final Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		wx.setPlatformActionListener(new QQPlatformListener());
		wx.authorize();
	}

	private void onWXSuccess(WxUserInfo userInfo) {
		UnionInfo onParseWeixinUserInfo = onParseWeixinUserInfo(userInfo);
		unionLogin(onParseWeixinUserInfo);
	}

	private void onWXfail() {

	}

	/**
	 * Builds a type "5" UnionInfo. With a null WxUserInfo it only sets open_type and shows an
	 * auth-failed toast, and unionLogin then rejects it. The access token comes from
	 * WeixinTokenKeeper, so it must be stored before the success broadcast arrives.
	 */
	private UnionInfo onParseWeixinUserInfo(WxUserInfo wxUserInfo) {
		UnionInfo unionInfo = new UnionInfo();
		unionInfo.setOpen_type("5");
		if (wxUserInfo == null) {
			ToastUtil.show(mContext, R.string.sgk_auth_failed);
		} else {
			WeixinAccessToken token = WeixinTokenKeeper.getToken(mContext);

			unionInfo.setAvata_url(wxUserInfo.getHeadimgurl());
			unionInfo.setEmail("");
			unionInfo.setOpen_uid(wxUserInfo.getOpenid());
			unionInfo.setGender(wxUserInfo.getSex());
			unionInfo.setUnion_token(token.getAccess_token());
			unionInfo.setNick_name(wxUserInfo.getNickname());

			// Country, province and city are joined with two spaces, skipping empty parts.
			// Example: "", "P", "C" gives "P  C".
			String myRegion = "";
			if (!TextUtils.isEmpty(wxUserInfo.getCountry())) {
				myRegion = wxUserInfo.getCountry();
			}
			if (!TextUtils.isEmpty(wxUserInfo.getProvince())) {
				myRegion = myRegion
						+ (TextUtils.isEmpty(myRegion) ? "" : "  ")
						+ wxUserInfo.getProvince();
			}
			if (!TextUtils.isEmpty(wxUserInfo.getCity())) {
				myRegion = myRegion + (TextUtils.isEmpty(myRegion) ? "" : "  ")
						+ wxUserInfo.getCity();
			}
			if (!TextUtils.isEmpty(myRegion)) {
				unionInfo.setRegion(myRegion);
			}
		}
		return unionInfo;
	}

	/*************************
	 * 友盟处理
	 *******************************/
	// 豆瓣
	private void loginByDouban() {
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService(
					"com.umeng.login", RequestType.SOCIAL);
		}
		if (umAuthListener == null) {
			umAuthListener = new MyUMAuthListener();
		}
		mController.doOauthVerify(this, SHARE_MEDIA.DOUBAN, umAuthListener);
	}

	// 腾讯微博登录
	private void loginByTweibo() {
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService(
					"com.umeng.login", RequestType.SOCIAL);
		}
		if (umAuthListener == null) {
			umAuthListener = new MyUMAuthListener();
		}
		mController.doOauthVerify(this, SHARE_MEDIA.TENCENT, umAuthListener);
	}

	/**
	 * Shared by the Douban and Tencent Weibo logins. onComplete fetches the profile only when the
	 * result bundle holds a non-empty "uid"; otherwise nothing further happens.
	 */
	private class MyUMAuthListener implements SocializeListeners.UMAuthListener {

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			ToastUtil.show(mContext, R.string.sgk_auth_failed);
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
				getPlatformInfoByUM(platform);
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.show(mContext, R.string.sgk_auth_canceled);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

	}

	// 获取平台的用户信息
	public void getPlatformInfoByUM(final SHARE_MEDIA platform) {
		mController.getPlatformInfo(this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
						ProgressDialogUtil.showDefaultProgress(mContext,
								getString(R.string.sgk_userinfo_loading));
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						ProgressDialogUtil.dismiss();
						if (status == 200 && info != null) {
							UnionInfo unionInfo = null;
							switch (platform) {
							case TENCENT:

								unionInfo = onParseTweiboUserInfo(info);
								unionLogin(unionInfo);
								break;
							case DOUBAN:

								unionInfo = onParseDoubanUserInfo(info);
								unionLogin(unionInfo);
								break;
							default:
								ToastUtil.show(mContext,
										R.string.sgk_userinfo_load_fail);
								break;
							}
						} else {
							ToastUtil.show(mContext,
									R.string.sgk_userinfo_load_fail);
						}
					}
				});
	}

	/**
	 * Every listed key must be present, because get returns null for a missing key and calling
	 * toString on it throws. Gender is kept only when it is "0" or "1"; anything else, such as
	 * "m", becomes "2".
	 */
	private UnionInfo onParseTweiboUserInfo(Map<String, Object> tweiboMap) {

		UnionInfo unionInfo = new UnionInfo();
		unionInfo.setOpen_type("4");
		String openid = tweiboMap.get("uid").toString();
		String nick = tweiboMap.get("screen_name").toString();
		String sex = tweiboMap.get("gender").toString();
		String union_token = tweiboMap.get("access_token").toString();
		String avatar = tweiboMap.get("profile_image_url").toString();
		String region = tweiboMap.get("location").toString();
		unionInfo.setAvata_url(avatar);
		unionInfo.setEmail("");
		unionInfo.setOpen_uid(openid);
		unionInfo.setUnion_token(union_token);
		if (!"0".equals(sex) && !"1".equals(sex)) {
			sex = "2";
		}
		unionInfo.setGender(sex);
		unionInfo.setNick_name(nick);

		if (!TextUtils.isEmpty(region)) {
			unionInfo.setRegion(region);
		}
		return unionInfo;
	}

	/**
	 * Douban supplies no gender or region here, so gender is fixed at "2" and region stays unset.
	 * The same rule about present keys applies.
	 */
	private UnionInfo onParseDoubanUserInfo(Map<String, Object> doubanMap) {

		UnionInfo unionInfo = new UnionInfo();
		unionInfo.setOpen_type("3");
		String openid = doubanMap.get("uid").toString();
		String nick = doubanMap.get("screen_name").toString();
		String union_token = doubanMap.get("access_token").toString();
		String sex = "2";
		String avatar = doubanMap.get("profile_image_url").toString();
		unionInfo.setAvata_url(avatar);
		unionInfo.setEmail("");
		unionInfo.setOpen_uid(openid);
		unionInfo.setUnion_token(union_token);
		unionInfo.setGender(sex);
		unionInfo.setNick_name(nick);

		return unionInfo;

	}

	/**
	 * Forwards activity results to the Tencent SDK so its QQ auth flow can complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 显示更多登录方式
	 */
	private void showMoreLoginWay() {
		try {
			if (dialog_moreWayLogin == null) {
				dialog_moreWayLogin = new Dialog(mContext,
						R.style.dialog_login_unexpectedway);
				View contentView = LayoutInflater.from(mContext).inflate(
						R.layout.sgk_layout_unexpectd_login, null);
				dialog_moreWayLogin.setContentView(contentView,
						new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
				Window dialogWindow = dialog_moreWayLogin.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.BOTTOM);
				int dialogHeight = (int) getResources()
						.getDimension(
								R.dimen.sgk_login_upexpected_third_space_height);
				lp.width = DeviceUtil.getScrrenWidth(mContext);
				lp.height = dialogHeight;
				dialogWindow.setAttributes(lp);
				dialog_moreWayLogin.setCancelable(true);
				dialog_moreWayLogin.setCanceledOnTouchOutside(true);

				ImageView iv_loginByDouban = (ImageView) contentView
						.findViewById(R.id.iv_login_douban);
				ImageView iv_loginByTencent = (ImageView) contentView
						.findViewById(R.id.iv_login_tencent);
				iv_loginByDouban.setOnClickListener(this);
				iv_loginByTencent.setOnClickListener(this);
			}
			dialog_moreWayLogin.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Registers two receivers here; onUnRegistReceiver unregisters both. The WeChat actions carry
	 * the profile as a Serializable "wx_userinfo" extra.
	 */
	@Override
	protected void onRegistReceiver() {
		IntentFilter filter = new IntentFilter(
				"com.seltaro.crafter4Android.login");
		registerReceiver(broadcastReceiver, filter);

		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.seltaro.crafter4Android.wx_auth_success");
		intentFilter.addAction("com.seltaro.crafter4Android.wx_auth_fail");
		registerReceiver(wx_ecevice, intentFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		if(wx_ecevice!=null){
			unregisterReceiver(wx_ecevice);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "call onDestroy method");
	}

	/**
	 * Shake feedback is registered on resume and unregistered on pause, so it is active only while
	 * this screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.seltaro.crafter4Android.login"
					.equals(intent.getAction())) {

			}
		}
	};
	
	
	/**
	 * A success broadcast passes the WxUserInfo into the normal unionLogin path.
	 */
	private BroadcastReceiver wx_ecevice=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.seltaro.crafter4Android.wx_auth_success".equals(intent.getAction())){
				WxUserInfo userInfo=(WxUserInfo) intent.getSerializableExtra("wx_userinfo");
				onWXSuccess(userInfo);
			}else if("com.seltaro.crafter4Android.wx_auth_fail".equals(intent.getAction())){
				onWXfail();
			}
		}
	};

	/**
	 * The success flag is set in onSuccess and read in onFinish, which the async HTTP library
	 * calls after either onSuccess or onFailure. The progress dialog shown in onStart is dismissed
	 * in onFinish or in the IM callbacks.
	 */
	private class LoginResponseHandle extends TextHttpResponseHandler {
		boolean success = false;

		@Override
		public void onStart() {
			ProgressDialogUtil.showDefaultProgress(mContext,
					getString(R.string.sgk_login_running));
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Shows the server's reply text when there is one, otherwise the generic network
			// failure message.
			if (!TextUtils.isEmpty(responseString)) {
				ToastUtil.show(mContext, responseString);
			} else {
				ToastUtil.show(mContext, R.string.sgk_tip_network_failed);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			LogUtil.e(TAG, responseString);
			LogUtil.i("686", "________string=" + responseString);
			UserInfoBean userInfoBean = JsonParseUtil.getBean(responseString,
					UserInfoBean.class);
			if (userInfoBean != null) {
				// Status 1 with a non-empty uid is the only case counted as success. Any other
				// status shows the server's info text.
				if (1 == userInfoBean.getStatus()) {
					UserInfoBeanData userInfoBeanData = userInfoBean.getData();
					if (userInfoBeanData != null) {
						if (!TextUtils.isEmpty(userInfoBeanData.getUid())) {
							success = true;
							// Clears any stored binding phone before saving the new user, so a
							// phone from an earlier account does not carry over. The IM callback
							// sets it again.
							SharedPreferencesUtil.saveBindingPhone(mContext,"");//清除绑定手机号
							
							userInfoBeanData.setOpentype(login_type);
							SgkUserInfoUtil.saveUserInfo(mContext, userInfoBeanData);
							SgkUserInfoUtil.saveCircleCate(mContext,userInfoBeanData);
							SgkUserInfoUtil.saveUserSginInInfo(mContext, userInfoBeanData.getSign_info());
							// VIP data is saved when present and removed when absent, so a
							// previous user's VIP state does not remain.
							if(userInfoBeanData.getVip_info()!=null){
								SgkUserInfoUtil.saveUserVipInfo(mContext, userInfoBeanData.getVip_info());
							}else{
								SgkUserInfoUtil.removeUserVipInfo(mContext);
							}
							ManagerBroadCast.sendLogin(mContext,
									userInfoBeanData.getInCircle(),
									userInfoBeanData.getDynamicCount(), logTag);

						} else {
							ToastUtil.show(mContext,
									R.string.sgk_tip_data_parse_error);
						}
					} else {
						ToastUtil.show(mContext,
								R.string.sgk_tip_data_parse_error);
					}
				} else {
					ToastUtil.show(mContext, userInfoBean.getInfo());
				}
			} else {
				ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
			}
		}

		/**
		 * 开始登陆IM
		 */
		@Override
		public void onFinish() {
			// IM login uses the open id and password just saved by onSuccess, so it runs only
			// after a successful login. On failure the dialog closes and the platform for
			// login_type is logged out.
			if (success) {
				IMLoginHelper.getInstance().initIMKit(
						SgkUserInfoUtil.getOpenId(mContext),
						"YOUR_IM_APP_KEY");
				IMLoginHelper.getInstance().im_login(
						SgkUserInfoUtil.getOpenId(mContext),
						SgkUserInfoUtil.getOpenPassword(mContext),
						new IWxCallback() {

							@Override
							public void onSuccess(Object... objects) {
								
								//添加会话监听
								IMLoginHelper.getInstance().addConversationListener(mContext);
								
								//账号为手机号时跳过绑定手机
								if(SgkUserInfoUtil.getUserInfo(mContext).getOpentype().equals("0")
										&&et_account.getText().toString().trim().matches("[1][34578]\\d{9}")){
													//跳过手机绑定
											SharedPreferencesUtil.saveBindingPhone(mContext,et_account.getText().toString().trim());
											SgkUserInfoUtil.getUserInfo(mContext).setPhone_mob(et_account.getText().toString().trim());
											ProgressDialogUtil.dismiss();
											finish();
								}else{
								//跳手机绑定
								UserInfoBeanData data=
										SgkUserInfoUtil.getUserInfo(mContext);
								if(TextUtils.isEmpty(data.getPhone_mob())){//未绑定
									Intent intent = new Intent(ActivityLogin.this,
											ActivityBoundPhone.class);
									intent.putExtra("login", "login");
									ActivityHandover.startActivity(
											ActivityLogin.this, intent);
									ProgressDialogUtil.dismiss();
									finish();
								}
								//不跳转手机绑定
								else{
									//保存已绑定的手机号
									SharedPreferencesUtil.saveBindingPhone(mContext,data.getPhone_mob());
									SgkUserInfoUtil.getUserInfo(mContext).setPhone_mob(data.getPhone_mob());
									ProgressDialogUtil.dismiss();
									finish();
								}
							}
							}

							@Override
							public void onProgress(int progress) {
								
							}

							@Override
							public void onError(int errorCode, String msg) {
								// An IM failure still closes the login screen, after showing the
								// error code and message.
								ToastUtil.show(mContext, errorCode+">>IM登录失败>>"+msg);
								ProgressDialogUtil.dismiss();
								finish();
							}

						});
			} else {
				ProgressDialogUtil.dismiss();
				LogoutHelper.logout(mContext, login_type);
			}
		}

	}

	/**
	 * Serves QQ, Weibo and WeChat. The platform is told apart only by login_type, which must be
	 * set before authorize(). The callbacks switch to the UI thread with runOnUiThread before
	 * showing toasts or calling unionLogin.
	 */
	public class QQPlatformListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消授权，做Toast提示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(mContext, "取消授权");
				}
			});
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// Only the authorization and user-info actions produce a login. The gender string
			// comes straight from PlatformDb with no mapping.
			if (action == Platform.ACTION_USER_INFOR
					|| action == Platform.ACTION_AUTHORIZING) {
				PlatformDb platDB = platform.getDb();// 获取数平台数据DB

				final UnionInfo unionInfo = new UnionInfo();
				unionInfo.setOpen_type(login_type);
				unionInfo.setNick_name(platDB.getUserName());
				unionInfo.setAvata_url(platDB.getUserIcon());
				unionInfo.setOpen_uid(platDB.getUserId());
				unionInfo.setUnion_token(platDB.getToken());
				unionInfo.setGender(platDB.getUserGender());
				runOnUiThread(new Runnable() {
					public void run() {
						unionLogin(unionInfo);
					}
				});
			}
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			//微信授权出错时提示安装客户端
			if("Wechat".equals(platform.getDb().getPlatformNname())){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(mContext, "请确信您已安装微信客户端！");
					}
				});
			}
		}
	}

	/**
	 * Maps each login field to the form key the server expects. unionLogin sends "key", "account"
	 * and "password" for account logins, and the "open" keys for third-party logins.
	 */
	private interface LoginPostKey {
		String crafter_account = "account";
		String crafter_password = "password";
		String crafter_version = "app_version";
		String device_token = "device_token";
		String key = "key";
		String mobile_system = "system";
		String open_avata_url = "avatar";
		String open_id = "openid";
		String open_nike = "nick";
		String open_region = "region";
		String open_sex = "gender";
		String open_token = "token";
		String open_type = "opentype";
		String push_token = "push_token";
	}

}
