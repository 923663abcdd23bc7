/*
 * Collects a feedback text and a contact entry and posts them, with the app version and the fixed
 * system name "android", to the feedback endpoint. The done button in the header sends, and the
 * cancel button goes back. The response is handled asynchronously: success thanks the user and
 * closes the screen, and failure shows a retry hint.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

/**
 * 意见反馈实现类
 */
public class ActivityFeedback extends BaseActivity {
	private EditText suggest;
	private EditText email;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_feedback;
	}

	@Override
	protected void onInitView() {
		TextView title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText(R.string.sgk_feedback);
		suggest = (EditText) findViewById(R.id.edit_acitvity_feedback_content);
		email = (EditText) findViewById(R.id.edit_acitvity_feedback_contact);

	}

	@Override
	protected void onInitData() {

	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		// Both header buttons send their clicks to onClick, which tells them apart by view id.
		findViewById(R.id.text_layout_common_top_done).setOnClickListener(this);
		findViewById(R.id.text_layout_common_top_cancel).setOnClickListener(
				this);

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
		case R.id.text_layout_common_top_cancel:
			onBackPressed();
			break;
		case R.id.text_layout_common_top_done:
			sendSuugest();
			break;

		default:
			break;
		}
	}

	private void sendSuugest() {
		// Surrounding whitespace is trimmed from both fields before they are sent.
		String content = suggest.getText().toString().trim();
		String contact = email.getText().toString().trim();
		// The version string is taken from the installed package, so the server can tell which
		// build the feedback came from.
		String version = PackageUtil.getVersion(this);
		String system = "android";
		RequestParams requestParams = new RequestParams();
		requestParams.put("content", content);
		requestParams.put("version", version);
		requestParams.put("contact", contact);
		requestParams.put("system", system);
		// The request is sent with the async HTTP client, and one of the two callbacks below runs
		// when it completes.
		AsyncHttpUtil.doPost(this, SgkRequestAPI.FEEDBACK, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						ToastUtil.show(ActivityFeedback.this, "非常感谢您的反馈");
						finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtil.show(ActivityFeedback.this, "反馈提交失败，请稍后重试");
					}
				});
		// Toast and finish run only after a successful response; on failure the screen stays
		// open so the feedback can be sent again.

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered while the screen is in front and unregistered again in
		// onPause.
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
