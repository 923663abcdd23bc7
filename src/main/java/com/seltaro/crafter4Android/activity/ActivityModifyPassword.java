/*
 * Screen for changing the login password, with old, new and confirmation fields. The done button
 * is enabled only after the confirmation field changes and all of these hold: the old and new
 * passwords each have at least 6 characters, and the confirmation matches the new one. On submit,
 * both passwords are encrypted with a freshly generated key, and that key is posted with them. The
 * server's status decides whether the screen closes. Shake-to-feedback is active only between
 * onResume and onPause.
 */
package com.seltaro.crafter4Android.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.RandomUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

/**
 * 修改登录密码
 *
 */
public class ActivityModifyPassword extends BaseActivity {

	private TextView textTop;
	private ProgressBar progressBar;
	private EditText inputOldPwd;
	private EditText inputNewPwd;
	private EditText inputAuthPwd;
	private View buttonDone;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_modify_password;
	}

	@Override
	protected void onInitView() {
		textTop = (TextView) findViewById(R.id.text_layout_common_top_title);
		textTop.setText(getString(R.string.sgk_per_setting_password));
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		inputNewPwd = (EditText) findViewById(R.id.edit_activity_modify_pwd_new);
		inputOldPwd = (EditText) findViewById(R.id.edit_activity_modify_pwd_old);
		inputAuthPwd = (EditText) findViewById(R.id.edit_activity_modify_pwd_auth);
		buttonDone = findViewById(R.id.button_activity_modify_pwd_done);
		
	}

	@Override
	protected void onInitData() {

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		buttonDone.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

		// The length check runs only when the confirmation field changes; editing the old or new
		// field alone does not re-evaluate the button.
		inputAuthPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkPasswordLen(s);
			}
		});
	}

	/**
	 * Disables the button first, then re-enables it only when every condition passes. For example,
	 * old "abc123" with new and confirmation both "qwerty1" enables it, while confirmation
	 * "qwerty" leaves it disabled.
	 */
	private void checkPasswordLen(Editable s) {
		String old = inputOldPwd.getText().toString();
		String news = inputNewPwd.getText().toString();
		buttonDone.setEnabled(false);
		if (!TextUtils.isEmpty(old) && !TextUtils.isEmpty(news)) {
			if (old.length() >= 6 && news.length() >= 6) {
				
				if (news.equals(s.toString())) {
					buttonDone.setEnabled(true);
				} else {
					buttonDone.setEnabled(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.button_activity_modify_pwd_done:
			onSendRequest();
			break;

		default:
			break;
		}
	}

	private void onSendRequest() {
		String news = inputNewPwd.getText().toString();
		String old = inputOldPwd.getText().toString();

		String new1 = inputAuthPwd.getText().toString();

		// Re-checks the match at submit time and shows a toast instead of sending when the fields
		// differ.
		if (!news.equals(new1)) {
			ToastUtil.show(this, R.string.sgk_tip_password_eqauls);
		} else {
			// A new key is generated for each request, sent as "key", and used to encrypt both the
			// old and new password fields.
			String key = RandomUtil.getRawSeed4();
			RequestParams params = new RequestParams();
			params.put("system", "android");
			params.put("key", key);
			params.put("password", AESUtils4.encryptDef(old, key));
			params.put("newpassword", AESUtils4.encryptDef(news, key));
			progressBar.setVisibility(View.VISIBLE);
			AsyncHttpUtil.doPost(mContext, SgkRequestAPI.MODIFY_PASSWORD, params,
					new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							progressBar.setVisibility(View.GONE);
							BaseSerializableBean bean = JsonParseUtil
									.parseBean(responseString,
											BaseSerializableBean.class);
							// The server's info message is shown whenever the response parses; the
							// screen closes only when status is 1. If parsing yields null, only
							// the progress bar is hidden.
							if (bean != null) {
								ToastUtil.show(mContext, bean.getInfo());
								if (bean.getStatus() == 1) {
									onBackPressed();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Any HTTP failure hides the progress bar and shows a generic
							// network-failure toast, without reading the response body.
							progressBar.setVisibility(View.GONE);
							ToastUtil.show(mContext,
									R.string.sgk_tip_network_failed);
						}
					});
		}
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		//注册摇一摇反馈
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//解除摇一摇反馈
		XUtils.unregisterFeedbackShake();
	}
}
