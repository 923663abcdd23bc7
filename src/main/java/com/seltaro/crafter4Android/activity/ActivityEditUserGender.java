/*
 * Lets the user pick a gender with two radio buttons and saves it on the server, then locally,
 * then returns it to the caller. Done posts the field "gender" with value "0" for the women button
 * and "1" otherwise. Only a parsed reply with status 1 stores the value through SgkUserInfoUtil
 * and finishes with RESULT_OK and the extra user_sex. Network failures, unparseable replies and
 * other statuses show a toast and keep the screen open.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

public class ActivityEditUserGender extends BaseActivity {
	/**
	 * Shown while the update request is in flight and hidden by both callbacks.
	 */
	ProgressBar progressBar;
	private RadioButton man;
	private RadioButton women;
	private Button buttonDone;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_edit_user_gender;
	}

	@Override
	protected void onInitView() {
		TextView title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText(R.string.sgk_regist_edit_sex_title);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		man = (RadioButton) findViewById(R.id.rbtn_activity_edit_sex_man);
		women = (RadioButton) findViewById(R.id.rbtn_activity_edit_sex_wemon);
		// The women button is preselected, so tapping Done without changing anything sends "0".
		women.setChecked(true);

		buttonDone = (Button) findViewById(R.id.btn_activity_edit_sex_done);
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
		buttonDone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.btn_activity_edit_sex_done:
			onClickDone();
			break;
		default:
			break;
		}
	}

	private void onClickDone() {
		// Women checked maps to "0" and anything else to "1". The value is kept as a string
		// because it is sent as a form value and returned as a string extra.
		String gender = String.valueOf(women.isChecked() ? 0 : 1);
		onUpdate(gender);
	}

	/**
	 * The result extra user_sex carries the same string that was posted to the server.
	 */
	private void onBack(String gender) {
		Intent intent = new Intent();
		intent.putExtra("user_sex", gender);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * The progress bar is shown before posting and hidden first thing in each callback.
	 */
	private void onUpdate(final String gender) {

		progressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("field", "gender");
		params.put("value", gender);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.UPDATE_USER_INFO, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				progressBar.setVisibility(View.GONE);
				ToastUtil.show(mContext, R.string.sgk_tip_network_failed);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e(TAG, response);
				progressBar.setVisibility(View.GONE);
				BaseSerializableBean bean = JsonParseUtil.parseBean(response, BaseSerializableBean.class);
				// A reply that cannot be parsed shows the parse-error toast and does not save or
				// finish.
				if (bean == null) {
					ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
					return;
				} else {
					// The local save runs before onBack, so the stored value and the returned
					// extra match; the two log lines read the stored value back to confirm this.
					if (1 == bean.getStatus()) {
						onSaveLocal(gender);
						LogUtil.e(TAG, "gender is   " + gender);
						LogUtil.e(TAG, "local is " + SgkUserInfoUtil.getUserGender(mContext));
						onBack(gender);
					} else {
						// A status other than 1 shows the server's info message and keeps the
						// screen open.
						ToastUtil.show(mContext, bean.getInfo());
					}
				}
			}
		});
	}

	private void onSaveLocal(String gender) {
		// Stores the value under the key "gender", the same name used as the posted field.
		SgkUserInfoUtil.update(mContext, "gender", gender);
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
		// Shake feedback is registered on resume and unregistered again on pause.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
