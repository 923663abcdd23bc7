/*
 * Runs phone sign-up as two server calls. Tapping the code button checks the number's format,
 * disables the button and starts a 60-second countdown on the handler, then posts the code
 * request. Tapping submit posts the number, the code and the password encrypted under a fresh key.
 * On a status of 1 with data, it stores the user, starts the chat kit, broadcasts the login and
 * replaces this screen with the profile editor. The only state shared between calls is the
 * countdown, held in the handler's pending message and the button's enabled flag, and onDestroy
 * clears it.
 */
package com.seltaro.crafter4Android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.UserInfoBean;
import com.seltaro.crafter4Android.bean.receive.UserInfoBeanData;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.manager.ManagerActivity;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.AESUtils4;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.RandomUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

/**
 * 手机号注册: 取验证码, 填密码, 注册成功后即为登录状态, 转到补齐资料页
 */
public class ActivityRegist extends BaseActivity {
	private EditText inputPhone;
	private EditText inputCode;
	private EditText inputPassword;
	private Button buttonCode;
	private ProgressBar progressBar;
	/**
	 * Countdown length in seconds; the first message carries it in arg1 and each tick subtracts
	 * one.
	 */
	private final int TIME = 60;
	/**
	 * The what code for countdown messages; removeCallbacksAndMessages in onDestroy drops them
	 * whatever this value is.
	 */
	private final int MSG_START = 0;

	/**
	 * Created on the thread that builds the activity, which is the main thread, so handleMessage
	 * may touch the button directly; each message schedules the next one a second later until arg1
	 * reaches zero.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int time = msg.arg1;
			// At zero the label is reset and the button re-enabled, and no further message is
			// sent, so the chain ends. Example: starting at 60, the label runs from 60 down to 1
			// and the reset comes on the 61st message, about 60 seconds later.
			if (time <= 0) {
				buttonCode.setText(R.string.sgk_regist_get_code);
				buttonCode.setEnabled(true);
			} else {
				buttonCode.setText(time + " 秒" + getString(R.string.sgk_regist_get_code_timer));
				// A new message is taken from the pool for each tick instead of reusing msg, which
				// the Looper recycles once this method returns.
				Message next = obtainMessage(MSG_START, time - 1, 0);
				sendMessageDelayed(next, 1000);
			}
		}
	};

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_regist;
	}

	@Override
	protected void onInitView() {
		TextView title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText("注册");
		inputPhone = (EditText) findViewById(R.id.edit_activity_regist_phone);
		inputCode = (EditText) findViewById(R.id.edit_activity_regist_code);
		inputPassword = (EditText) findViewById(R.id.edit_activity_regist_password);
		buttonCode = (Button) findViewById(R.id.btn_activity_regist_get_code);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	protected void onInitData() {
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		buttonCode.setOnClickListener(this);
		findViewById(R.id.btn_activity_regist_submit).setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void onDestroy() {
		// Drops the pending countdown message so the chain stops and no tick touches the button
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.btn_activity_regist_get_code:
			onClickGetCode();
			break;
		case R.id.btn_activity_regist_submit:
			onClickRegist();
			break;
		default:
			break;
		}
	}

	private void onClickGetCode() {
		String phone = inputPhone.getText().toString().trim();
		// String.matches tests the whole input, so only exactly 11 digits starting with 1 pass; a
		// 10-digit or 12-digit entry, or one containing a dash, is rejected before any request is
		// sent.
		if (!phone.matches("1\\d{10}")) {
			ToastUtil.show(mContext, "手机号格式不正确");
			return;
		}
		// The button is disabled and the countdown started before the request goes out, and
		// neither callback re-enables it, so the user waits the full 60 seconds even when the
		// request fails.
		buttonCode.setEnabled(false);
		handler.sendMessage(handler.obtainMessage(MSG_START, TIME, 0));
		RequestParams params = new RequestParams();
		params.put("telephone", phone);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.REGIST_CODE, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Only the server's info text is shown and the status is not checked; a reply that
				// fails to parse shows nothing.
				BaseSerializableBean bean = JsonParseUtil.parseBean(responseString, BaseSerializableBean.class);
				if (bean != null) {
					ToastUtil.show(mContext, bean.getInfo());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, R.string.sgk_tip_network_failed);
			}
		});
	}

	private void onClickRegist() {
		String phone = inputPhone.getText().toString().trim();
		String code = inputCode.getText().toString().trim();
		String password = inputPassword.getText().toString().trim();
		// The fields are trimmed first, so input made only of spaces counts as empty; the phone
		// number is not checked again against the format used for the code request.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
			ToastUtil.show(mContext, "请填写手机号、验证码和密码");
			return;
		}
		// A new key is drawn for each submission and sent next to the password encrypted with it,
		// so the request carries both.
		String key = RandomUtil.getRawSeed4();
		RequestParams params = new RequestParams();
		params.put("telephone", phone);
		params.put("code", code);
		params.put("key", key);
		params.put("password", AESUtils4.encryptDef(password, key));
		params.put("system", "android");
		// Stays visible for the duration of the request; both callbacks hide it before doing
		// anything else.
		progressBar.setVisibility(View.VISIBLE);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.REGIST_REGIST, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				progressBar.setVisibility(View.GONE);
				UserInfoBean bean = JsonParseUtil.parseBean(responseString, UserInfoBean.class);
				if (bean == null) {
					ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
				} else if (1 == bean.getStatus() && bean.getData() != null) {
					UserInfoBeanData data = bean.getData();
					// Sets opentype to "0" before the save, so the stored record includes that
					// value.
					data.setOpentype("0");
					// The open id for the chat kit is read back through SgkUserInfoUtil after this
					// save.
					SgkUserInfoUtil.saveUserInfo(mContext, data);
					// 与登录后一样, 用新账号的 IM 号初始化聊天
					IMLoginHelper.getInstance().initIMKit(SgkUserInfoUtil.getOpenId(mContext), "YOUR_IM_APP_KEY");
					ManagerBroadCast.sendLogin(mContext, data.getInCircle(), data.getDynamicCount(), -1);
					// The profile editor opens and this screen finishes, so going back from the
					// editor does not return to sign-up.
					ManagerActivity.go2RegistEditInfo(ActivityRegist.this);
					finish();
				} else {
					ToastUtil.show(mContext, bean.getInfo());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressBar.setVisibility(View.GONE);
				ToastUtil.show(mContext, R.string.sgk_tip_network_failed);
			}
		});
	}
}
