/*
 * Lets a logged-in user attach a phone number to the account in one of two modes held in bind:
 * first binding or rebinding. The user enters a number and requests a code, with a different
 * request per mode. A 60-second countdown, driven by handler messages, then keeps the code button
 * disabled, and the number and code are posted to the bind or change-bind endpoint. A first-bind
 * code request answered with -100306 or -100307 opens a popup whose confirm button calls
 * onClickPopButton and switches to rebind mode. Back returns from rebind mode to first-bind mode,
 * and in first-bind mode it logs out. Two text watchers keep the clear icons and the bind button
 * in step with the inputs.
 */
package com.seltaro.crafter4Android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanBindPhone;
import com.seltaro.crafter4Android.bean.receive.UserInfoBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.homepage.interf.SgkAction;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.AESUtils4;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.LoginUtils;
import com.seltaro.crafter4Android.utils.RandomUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

/**绑定手机
 * 
 */
public class ActivityBoundPhone extends BaseActivity implements SgkAction{
	
	private Button getCode, boundBtn;
	private EditText inputPhone, inputCode;
	/**
	 * Value of the "login" intent extra; when it is non-empty, onInitData hides the skip link and
	 * shows the bottom back bar.
	 */
	private String entry;
	private TextView jump;
	private RelativeLayout bottomBack;
	private PopupWindow mPopWindowBindPN;
	private ProgressBar progressBar = null;
	private ImageView cleanPhone,cleanCode;
	private TextView top_title, tv_notice;
	/**
	 * Notice text as loaded from the layout, kept so onBackPressed can restore it after rebind
	 * mode has replaced it.
	 */
	private CharSequence firstNotice;
	/**
	 * Countdown start in seconds, used by onStartTimer for both the first label and the first
	 * message.
	 */
	private final int TIME = 60; // 60s
	/**
	 * what code shared by every countdown message, so a single removeMessages(MSG_START) cancels
	 * the whole countdown.
	 */
	private final int MSG_START = 0;
	/**
	 * Suffix shown after the seconds on the code button, loaded in onInitData.
	 */
	private String timer = null;

	/**该界面操作状态  1：首次绑定 或 2：重新绑定 */
	int bind = 1;

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_bound_phone;
	}

	@Override
	protected void onInitView() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		top_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		top_title.setText(R.string.sgk_bound_phone_title);
		jump = (TextView) findViewById(R.id.tv_jump_binding_phone);
		inputPhone = (EditText) findViewById(R.id.edit_activity_bound_phone);
		inputCode = (EditText) findViewById(R.id.edit_activity_bound_phone_code);
		getCode = (Button) findViewById(R.id.btn_activity_bound_phone_get_code);
		boundBtn = (Button) findViewById(R.id.btn_activity_bound_phone);
		// The bind button starts disabled; only the text watchers enable it, once the phone field
		// has 11 characters and the code field is non-blank.
		boundBtn.setEnabled(false);
		bottomBack = (RelativeLayout) findViewById(R.id.rl_bottom_back);
		cleanPhone = (ImageView) findViewById(R.id.im_clean_phone_text);
		cleanPhone.setVisibility(View.GONE);
		cleanCode = (ImageView) findViewById(R.id.im_clean_code_text);
		cleanCode.setVisibility(View.GONE);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		firstNotice = tv_notice.getText();
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onInitData() {
		timer = getResources().getString(R.string.sgk_regist_get_code_timer);
		entry = getIntent().getStringExtra("login");
		if (!TextUtils.isEmpty(entry)) {
			jump.setVisibility(View.GONE);
			bottomBack.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		getCode.setOnClickListener(this);
		boundBtn.setOnClickListener(this);
		jump.setOnClickListener(this);
		cleanPhone.setOnClickListener(this);
		cleanCode.setOnClickListener(this);
		inputPhone.addTextChangedListener(pTextWatcher);
		inputCode.addTextChangedListener(cTextWatcher);
	}

	/**
	 * Each countdown tick arrives here on the main thread and goes to onReceiceMsg, which
	 * schedules the next tick itself.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onReceiceMsg(msg);
		}
	};
	
	/**timer*/
	private void onReceiceMsg(Message msg){
		// msg.arg1 holds the seconds left. Traced from onStartTimer: the first tick arrives after
		// one second carrying 60, shows 60 and schedules 59. Ticks continue down to 1, and the
		// tick carrying 0 restores the label and re-enables the button, 61 seconds after the
		// start.
		@SuppressWarnings("static-access")
		int time = msg.arg1;
		if(time <= 0){
			getCode.setText(getString(R.string.sgk_regist_get_code));
			// Drops any MSG_START still queued so no later tick rewrites the restored label.
			handler.removeMessages(MSG_START);
			getCode.setEnabled(true); 
		}else{
			getCode.setText(time + "秒" + timer);
			--time;
			// A new Message per tick, because the one being handled is recycled by the looper once
			// handleMessage returns.
			Message msg1 = new Message();
			msg1.arg1 = time;
			msg1.what = MSG_START;
			handler.sendMessageDelayed(msg1, 1000);
		}
	}
	
	private void onClickGetCode() {
		// Empty input gets a toast; otherwise the number must fit the pattern, and bind chooses
		// which code request is sent.
		String phone = inputPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showBoundPhone(mContext,"请输入手机号", R.drawable.sgk_common_top_cancle_normal, 0);
		} else {
			// matches() requires the whole string to fit: 11 digits, the first 1, the second one
			// of 3, 4, 5, 7 or 8. For example, 13812345678 passes, while 16812345678 and
			// 1381234567 fail.
			String telRegex = "[1][34578]\\d{9}"; //手机号码验证
			boolean result = phone.matches(telRegex);
			if(result){
				if (bind == 2) { // 重新绑定
					onSendRebindCodeRequest();
				} else { // 绑定手机
					onSendGetCodeRequest();
				}
			}else{
				ToastUtil.showBoundPhone(mContext, "手机号格式不正确", R.drawable.sgk_common_top_cancle_normal, 2000);
			}
		}
	}
	
	/**popupWindow确定按钮*/
	@Override
	public void onClickPopButton() {
		// Called from the popup opened by onSendGetCodeRequest. It cancels the countdown that
		// request started, relabels the screen for rebinding, clears both inputs and sets bind to
		// 2, so the next code request and bind press use the rebind calls.
		getCode.setText(getString(R.string.sgk_regist_get_code));
		handler.removeMessages(MSG_START);
		getCode.setEnabled(true); 
		top_title.setText(R.string.sgk_bound_phone_title_2);
		boundBtn.setText("确定");
		tv_notice.setText("注意 : 重新绑定后, 旧账号将不可再登录 !");
		inputPhone.setText("");
		inputCode.setText("");
		bind = 2;
	}
	
	@Override
    public void onBackPressed() {
		// In rebind mode, back only restores the first-bind title, the notice and empty inputs and
		// sets bind to 1, without leaving. In first-bind mode it logs out, opens login and
		// finishes this screen.
		if (bind == 2) { // 重新绑定
			top_title.setText(R.string.sgk_bound_phone_title);
			boundBtn.setText("确定");
			tv_notice.setText(firstNotice);
			inputPhone.setText("");
			inputCode.setText("");
			bind = 1;
		} else {
			LoginUtils.LoginOut(mContext);
			GoToOtherActivity.goToLogin(this);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_clean_phone_text: //清空电话号码
			inputPhone.setText("");
			break;
		case R.id.btn_activity_bound_phone_get_code://获取验证码
			onClickGetCode();
			break;
		case R.id.im_clean_code_text: //清空验证码
			inputCode.setText("");
			break;
		case R.id.btn_activity_bound_phone://绑定/重新绑定
			// The request is chosen by bind, not by the button label, which reads the same in both
			// modes.
			if (bind == 2) {//重新绑定
				onClickRebindPhone();
			} else {
				onClickBoundPhone();
			}
			break;
		// The back arrow and the skip link both act like the back key, so in first-bind mode
		// either one logs the user out.
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.tv_jump_binding_phone://跳过
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**添加监听事件*/
	TextWatcher pTextWatcher = new TextWatcher() {

		// For each edit, beforeTextChanged hides the clear icon, this shows it, and
		// afterTextChanged makes the final choice from whether the field is empty.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			cleanPhone.setVisibility(View.VISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			cleanPhone.setVisibility(View.GONE);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (inputPhone.getText().toString() != null
					&& !inputPhone.getText().toString().equals("")) {
				cleanPhone.setVisibility(View.VISIBLE);
			} else {
				cleanPhone.setVisibility(View.GONE);
			}

			// Enables binding only when this field is exactly 11 characters long, measured
			// untrimmed, and the code is non-blank after trimming. The code watcher checks the
			// same pair, so whichever field changed last decides.
			if (s.length() == 11
					&& inputCode.getText().toString().trim().length() >= 1) {
				boundBtn.setEnabled(true);
			} else {
				boundBtn.setEnabled(false);
			}
		}
	};
	
	TextWatcher cTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			cleanCode.setVisibility(View.VISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			cleanCode.setVisibility(View.GONE);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (inputCode.getText().toString() != null
					&& !inputCode.getText().toString().equals("")) {
				cleanCode.setVisibility(View.VISIBLE);
			} else {
				cleanCode.setVisibility(View.GONE);
			}

			// Mirror of the phone watcher's check from the code side; here the phone length is
			// measured after trim().
			if (s.length() >= 1
					&& inputPhone.getText().toString().trim().length() == 11) {
				boundBtn.setEnabled(true);
			} else {
				boundBtn.setEnabled(false);
			}
		}
	};
	
	/**首次 绑定手机*/
	private void onClickBoundPhone() {
		// Posts code, uid and telephone to the first-bind verification endpoint while the progress
		// bar is shown; both callbacks hide it again via onPrintAndStopProgress.
		LogUtil.i("686", "___________uid = " + SgkUserInfoUtil.getUserId(mContext));
		// Final so the response handler saves the number that was submitted, even if the field has
		// changed since.
		final String telephone = inputPhone.getText().toString();
		String code = inputCode.getText().toString();
		if (TextUtils.isEmpty(telephone) || TextUtils.isEmpty(code)) {
			ToastUtil.showBoundPhone(mContext, "请输入手机号和验证码", R.drawable.sgk_common_top_cancle_normal, 2000);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("code", code);
		params.put("uid", SgkUserInfoUtil.getUserId(mContext));
		params.put("telephone", telephone);
		progressBar.setVisibility(View.VISIBLE);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.VERIFICATION_BINDING_PHONE,
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.i("686","______验证成功回调参数:" + responseString);
						onPrintAndStopProgress(responseString);
						boundBtn.setEnabled(true);
						UserInfoBean bean = JsonParseUtil.parseBean(
								responseString, UserInfoBean.class);
						// An unparseable body is shown raw through showFailedReason, and the
						// screen stays open.
						if (bean == null) {
							ToastUtil.showFailedReason(mContext, responseString);
						} else {
							// A status of 0 or below gives an error toast and keeps the screen.
							// Any positive status closes it, but only status 1 saves the number,
							// updates the cached user info and returns RESULT_OK with the phone
							// under rsq_params_phone_mob; status 2, for example, finishes with no
							// result set.
							if (bean.getStatus() <= 0) {
								ToastUtil.showBoundPhone(mContext, bean.getInfo(), R.drawable.sgk_common_top_cancle_normal, 2000);
							} else {
								if (bean.getStatus() == 1) {
									ToastUtil.showBoundPhone(mContext, bean.getInfo(), R.drawable.sgk_common_top_confirm_normal, 3000);
									SharedPreferencesUtil.saveBindingPhone(mContext,telephone);
									SgkUserInfoUtil.getUserInfo(mContext).setPhone_mob(telephone);
									Intent intent = new Intent();
									intent.putExtra("rsq_params_phone_mob", telephone);
									setResult(RESULT_OK, intent);
								}
								finish();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onPrintAndStopProgress(responseString);
						ToastUtil.showNetWorkFailed(mContext);
						boundBtn.setEnabled(true);
					}
				});
	}
	
	/**重新绑定手机*/
	private void onClickRebindPhone (){
		// Same input check as the first binding, but it posts to the change-binding endpoint and
		// sets no activity result on success.
		final String telephone = inputPhone.getText().toString();
		final String code = inputCode.getText().toString();
		if (TextUtils.isEmpty(telephone) || TextUtils.isEmpty(code)) {
			ToastUtil.showBoundPhone(mContext, "请输入手机号和验证码", R.drawable.sgk_common_top_cancle_normal, 2000);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", SgkUserInfoUtil.getUserId(mContext));
		params.put("telephone", telephone);
		params.put("code", code);
		progressBar.setVisibility(View.VISIBLE);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.VERIFICATION_CHANGE_BINDING_PHONE,
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						onPrintAndStopProgress(responseString);
						boundBtn.setEnabled(true);
						BeanBindPhone bean = JsonParseUtil.parseBean(
								responseString, BeanBindPhone.class);
						if (bean == null) {
							ToastUtil.showFailedReason(mContext, responseString);
						} else {
							// Only status 1 saves and closes; every other status keeps the screen
							// with an error toast.
							if (bean.getStatus() == 1) {
								ToastUtil.showBoundPhone(mContext, bean.getInfo(), R.drawable.sgk_common_top_confirm_normal, 3000);
								SharedPreferencesUtil.saveBindingPhone(mContext,telephone);
								// The cached user info gets the submitted number only when the
								// response carries a non-empty phone field; the preference is
								// saved either way.
								if (!TextUtils.isEmpty(bean.phone)) {
									SgkUserInfoUtil.getUserInfo(mContext).setPhone_mob(telephone);
								}
								finish();
							} else {
								ToastUtil.showBoundPhone(mContext, bean.getInfo(), R.drawable.sgk_common_top_cancle_normal, 2000);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						onPrintAndStopProgress(responseString);
						ToastUtil.showNetWorkFailed(mContext);
						boundBtn.setEnabled(true);
					}
				});
	}

	/** 首次 绑定手机请求服务器获取验证码 */
	private void onSendGetCodeRequest() {
		// First-bind mode only; the number is trimmed here, unlike in the bind requests.
		String telephone = inputPhone.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("telephone", telephone);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.BINDING_PHONE, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						onPrintAndStopProgress(responseString);
						BaseSerializableBean bean = JsonParseUtil.parseBean(
								responseString, BaseSerializableBean.class);
						if (bean != null) {
							LogUtil.e(TAG, bean.getInfo());
							// Status 1 starts the countdown and shows a centred toast. -100306 and
							// -100307 also start it, hide the keyboard and open the same popup,
							// differing only in the boolean passed. Other statuses get an error
							// toast, and a null bean shows nothing.
							if(bean.getStatus() == 1){
								onStartTimer();
								ToastUtil.showAtCenter(mContext, bean.getInfo());
							}else if(bean.getStatus() == -100306){
								onStartTimer();
								InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(inputPhone.getWindowToken(), 0); 
								// The helper receives the previous popup; the one it returns is
								// stored and shown centred in the window that holds boundBtn.
								mPopWindowBindPN = AlertDialogUtil.showPopWindowBindPN(mContext,mPopWindowBindPN,true,ActivityBoundPhone.this);
								mPopWindowBindPN.showAtLocation(boundBtn, Gravity.CENTER, 0, 0);
							}else if(bean.getStatus() == -100307){
								onStartTimer();
								InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(inputPhone.getWindowToken(), 0); 
						    	mPopWindowBindPN = AlertDialogUtil.showPopWindowBindPN(mContext,mPopWindowBindPN,false,ActivityBoundPhone.this);
						    	mPopWindowBindPN.showAtLocation(boundBtn, Gravity.CENTER, 0, 0);
							}else{
								ToastUtil.showBoundPhone(mContext, bean.getInfo(), R.drawable.sgk_common_top_cancle_normal, 2000);
							}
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
	
	/** 重新绑定手机请求服务器获取验证码 */
	private void onSendRebindCodeRequest() {
		// Rebind-mode code request. A random key is generated per request and sent as is, while
		// the account is sent AES-encrypted under a key built from it, together with
		// system=android.
		String account = inputPhone.getText().toString().trim();
		RequestParams params = new RequestParams();
		String key = RandomUtil.getRawSeed4();
		params.put("key", key);
		params.put("account", getEncryptString(key, account));
		params.put("system", "android");
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.REGIST_REGET_PASSWORD, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						onPrintAndStopProgress(responseString);
						BaseSerializableBean bean = JsonParseUtil.parseBean(
								responseString, BaseSerializableBean.class);
						if (bean != null) {
							// The countdown starts for any parsed response, whatever its status;
							// only an unparseable body or a failure leaves the button enabled.
							onStartTimer();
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
	
	/**加密*/
	private String getEncryptString (String key,String account) {
		// The per-request key is placed between the same fixed string on each side to form the
		// encryption key, with the account as plaintext.
		return AESUtils4.encrypt(account, "KEY_SALT_PLACEHOLDER"+ key + "KEY_SALT_PLACEHOLDER");
	}
	
	/**开始定时器*/
	private void onStartTimer(){
		// Disables the code button and shows the full count at once; the first tick follows one
		// second later.
		getCode.setEnabled(false);
		getCode.setText(TIME + "秒" + timer);
		Message msg = new Message();
		msg.what = MSG_START;
		msg.arg1 = TIME;
		handler.sendMessageDelayed(msg,1000);
	}
	
	/**打印返回的json，并且关闭progress*/
	private void onPrintAndStopProgress(String responseString){
		// Logs the body only when it is non-empty; the progress bar is hidden in every case,
		// including code requests that never showed it.
		if (!TextUtils.isEmpty(responseString)) {
			LogUtil.e(responseString);
		}
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Cancels queued ticks so the handler stops updating this screen's views once it is
		// destroyed.
		handler.removeMessages(MSG_START);
		super.onDestroy();
	}

	@Override
	protected void onRegistReceiver() {
		
	}

	@Override
	protected void onUnRegistReceiver() {
		
	}

}
