/*
 * Handles the first step of password recovery: the user enters an account, requests a verification
 * code, and types it in before moving on to the reset screen. Requesting a code posts the account
 * encrypted with a random per-request key, which is sent alongside it. The same press starts a
 * one-second Handler countdown that keeps the code button disabled until the count reaches zero.
 * The next step passes the account and code as Intent extras to ActivityResetPassword. A broadcast
 * receiver closes this screen once a reset succeeds or a login happens.
 */
package com.seltaro.crafter4Android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.AESUtils4;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.RandomUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

public class ActivityRegetPassword extends BaseActivity {
	private EditText inputAccount;
	private EditText inputCode;
	private Button buttonCode;
	private Button buttonNext;
	/**
	 * Countdown length in seconds, carried as arg1 by the first delayed message.
	 */
	private final int TIME = 60;
	/**
	 * The what value of every countdown message, used to remove pending ones when the count ends.
	 */
	private final int MSG_START = 0;
	/**
	 * Suffix text placed after the seconds. It is loaded in onInitData and stays null until then.
	 */
	private String timer = null;
	private ProgressBar progressBar = null;

	/**
	 * Created without a Looper argument, so it runs on the creating thread and updates the button
	 * there. onDestroy clears its queue.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onReceiceMsg(msg);
		}
	};

	/** Counts the get-code button down once per second until it can be pressed again */
	private void onReceiceMsg(Message msg) {
		int time = msg.arg1;
		// Each message carries the seconds left in arg1 and schedules the next one with arg1 minus
		// one. Starting from 60, the button shows 60, 59 and so on down to 1. The message with 0
		// restores the label and re-enables the button, about 61 seconds after the press.
		if (time <= 0) {
			buttonCode.setText(getString(R.string.sgk_regist_get_code));
			handler.removeMessages(MSG_START);
			buttonCode.setEnabled(true);
		} else {
			buttonCode.setText(time + " 秒" + timer);
			time--;
			// A new Message is built because the Looper recycles msg once handleMessage returns.
			Message msg1 = new Message();
			msg1.arg1 = time;
			msg1.what = MSG_START;
			handler.sendMessageDelayed(msg1, 1000);
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_reget_password;
	}

	@Override
	protected void onInitView() {
		TextView title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText(R.string.sgk_regist_reget_password_title);
		inputAccount = (EditText) findViewById(R.id.edit_activity_reget_password);
		inputCode = (EditText) findViewById(R.id.edit_activity_reget_password_code);
		buttonCode = (Button) findViewById(R.id.btn_activity_reget_password_get_code);
		buttonNext = (Button) findViewById(R.id.btn_activity_reget_password_next);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	protected void onInitData() {
		timer = getResources().getString(R.string.sgk_regist_get_code_timer);
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		buttonCode.setOnClickListener(this);
		buttonNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.btn_activity_reget_password_get_code:
			onClickGetCode();
			break;
		case R.id.btn_activity_reget_password_next:
			onClickNextStep();
			break;
		default:
			break;
		}
	}

	private void onClickGetCode() {
		String account = inputAccount.getText().toString().trim();
		// An empty or whitespace-only account sends nothing and leaves the button enabled.
		// Otherwise the request and the countdown start together, so the button stays locked for
		// the full count even if the request fails.
		if (!TextUtils.isEmpty(account)) {
			onSendGetCodeRequest();
			onStartTimer();
		}
	}

	private void onStartTimer() {
		buttonCode.setEnabled(false);
		// Shows the first label at once. The handler takes over one second later with arg1 set to
		// TIME.
		buttonCode.setText("60 秒 " + timer);
		Message msg = new Message();
		msg.what = MSG_START;
		msg.arg1 = TIME;
		handler.sendMessageDelayed(msg, 1000);
	}

	private void onSendGetCodeRequest() {
		String account = inputAccount.getText().toString().trim();
		RequestParams params = new RequestParams();
		// A new key is drawn for each request and sent as the "key" parameter next to the account
		// it encrypts.
		String key = RandomUtil.getRawSeed4();
		params.put("key", key);
		params.put("account", getEncryptString(key, account));
		params.put("system", "android");
		AsyncHttpUtil.doPost(this, SgkRequestAPI.REGIST_REGET_PASSWORD, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Both outcomes log the raw body and hide the progress bar before doing
						// anything else.
						onPrintAndStopProgress(responseString);
						BaseSerializableBean bean = JsonParseUtil.parseBean(
								responseString, BaseSerializableBean.class);
						// Only the HTTP reply counts as success here. The server's info text is
						// shown whatever its status, and an unparseable body shows nothing.
						if (bean != null) {
							LogUtil.e(TAG, bean.getInfo());
							ToastUtil.showAtCenter(mContext, bean.getInfo());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onPrintAndStopProgress(responseString);
						ToastUtil.showNetWorkFailed(mContext);
					}
				});
	}

	private String getEncryptString(String key, String account) {
		// The encryption key is the per-request key wrapped in a fixed prefix and suffix, so it
		// differs for every request.
		return AESUtils4.encrypt(account, "saiwai" + key + "saiwai");
	}

	/** 用于打印返回结果，并且隐藏进度条小圈圈 */
	private void onPrintAndStopProgress(String responseString) {
		if (!TextUtils.isEmpty(responseString)) {
			LogUtil.e(responseString);
		}
		progressBar.setVisibility(View.GONE);
	}

	private void onClickNextStep() {
		Editable code = inputCode.getText();
		// An empty code does nothing. The account is passed on as typed, without the trim applied
		// in onSendGetCodeRequest.
		if (!TextUtils.isEmpty(code)) {
			Intent intent = new Intent(this, ActivityResetPassword.class);
			intent.putExtra("reset_pwd_account", inputAccount.getText()
					.toString());
			intent.putExtra("reset_pwd_code", inputCode.getText().toString());
			ActivityHandover.startActivity(this, intent);
		}
	}

	@Override
	protected void onRegistReceiver() {
		// Listens for a successful reset or a login, so this screen closes once recovery is no
		// longer needed.
		IntentFilter filter = new IntentFilter(
				"com.seltaro.crafter4Android.reset_pwd_success");
		filter.addAction("com.seltaro.crafter4Android.login");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.seltaro.crafter4Android.reset_pwd_success".equals(action)
					|| "com.seltaro.crafter4Android.login".equals(action)) {
				finish();
			}
		}
	};
	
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

	@Override
	protected void onDestroy() {
		// Pending countdown messages are cleared before teardown, so the handler does not update
		// the button of a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
