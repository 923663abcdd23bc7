/*
 * Edits the user's signature. The stored "desc" value is shown as a hint, and a counter tracks the
 * typed length against a maximum read from resources. Done posts the text to the server as field
 * "title". Only when the server answers with status 1 is the text saved locally under "desc" and
 * returned to the caller as "user_signed"; otherwise a toast shows the server's message, a parse
 * error or a network error. The progress bar stays visible while the request runs.
 */
package com.seltaro.crafter4Android.activity;

import android.content.Intent;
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
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

public class ActivityEditUserSign extends BaseActivity {

	private ProgressBar progressBar;

	private EditText mEditText = null;

	private TextView mText = null;

	/**
	 * Read from resources in onInitView and used only for the counter text; no code here cuts the
	 * input to this length.
	 */
	int maxLength = 0;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_edit_user_sign;
	}

	@Override
	protected void onInitView() {

		((TextView) findViewById(R.id.text_layout_common_top_title))
				.setText(getString(R.string.sgk_regist_edit_sign_title));

		mEditText = (EditText) findViewById(R.id.edit_edit_user_sign);

		mText = (TextView) findViewById(R.id.text_edit_user_sign);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

		maxLength = getResources().getInteger(R.integer.sgk_user_sign_max_len);

	}

	@Override
	protected void onInitData() {
		// The old signature goes in as a hint, not as text, so the field starts empty and pressing
		// Done without typing sends an empty string.
		String signed = SgkUserInfoUtil.query(this, "desc");
		if (!TextUtils.isEmpty(signed)) {
			mEditText.setHint(signed);
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_activity_edit_sign_done)
				.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {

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
				// Each edit refreshes the counter; before the first edit the counter shows
				// whatever the layout holds.
				String context = s.toString();
				textChange(context);
			}
		});
	}

	/**
	 * Empty text shows a count of zero, for example "0/30".
	 */
	private void textChange(String s) {
		int len = TextUtils.isEmpty(s) ? 0 : s.length();
		mText.setText(len + "/" + maxLength);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_activity_edit_sign_done:
			onClickDone();
			break;
		}
	}

	private void onClickDone() {
		String s = mEditText.getText().toString();
		onUpdate(s);
	}

	private void onSaveLocal(String s) {
		SgkUserInfoUtil.update(mContext, "desc", s);
	}

	private void onBack(String s) {
		Intent data = new Intent();
		data.putExtra("user_signed", s);
		setResult(RESULT_OK, data);
		this.finish();
	}

	/**
	 * 更新服务器端的信息
	 * 
	 */
	private void onUpdate(final String s) {
		// Shown before the request and hidden again in both the success and the failure callbacks.
		progressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		// The server field is "title" while the local key is "desc"; the same text ends up under
		// both names.
		params.put("field", "title");
		params.put("value", s);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.UPDATE_USER_INFO, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						progressBar.setVisibility(View.GONE);

						BaseSerializableBean ud = JsonParseUtil.parseBean(
								responseString, BaseSerializableBean.class);
						if (ud == null) {
							// 解析数据为空。
							ToastUtil.show(mContext,
									R.string.sgk_tip_data_parse_error);
						} else {
							// Status 1 marks success; the local save runs before the screen
							// closes, so later queries of "desc" see the new text.
							if (1 == ud.getStatus()) {
								onSaveLocal(s);
								onBack(s);
							} else {
								// 无效。或者服务器返回的错误信息。
								ToastUtil.show(mContext, ud.getInfo());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						progressBar.setVisibility(View.GONE);
						// On a network failure the screen stays open with the typed text still in
						// the field, so Done can be pressed again.
						ToastUtil.show(mContext,
								R.string.sgk_tip_network_failed);
					}
				});
	}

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
}
