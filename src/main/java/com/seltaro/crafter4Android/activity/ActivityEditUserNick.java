/*
 * Edits the user's nickname. The Done button is enabled while the field is non-empty; pressing it
 * trims the text and posts field "uname" with the new value to UPDATE_USER_INFO. A response with
 * status 1 stores the nickname locally, broadcasts the change and finishes with RESULT_OK. A parse
 * failure, another status or a network error shows a toast and keeps the screen open. A progress
 * bar is shown while the request runs.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

public class ActivityEditUserNick extends BaseActivity {

	private static final int NICK_MAX_LEN = 16;
	/**
	 * afterTextChanged enables Done once the text length reaches this value.
	 */
	private static final int NICK_MIN_LEN = 1;
	private EditText inputNick = null;
	private Button buttonDone = null;
	private TextView title = null;
	private ProgressBar progressBar;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_edit_user_nick;
	}

	@Override
	protected void onInitView() {
		title = (TextView) findViewById(R.id.text_layout_common_top_title);
		title.setText(R.string.sgk_regist_edit_nick_title);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		inputNick = (EditText) this
				.findViewById(R.id.edit_activity_edit_user_nick);

		buttonDone = (Button) this
				.findViewById(R.id.btn_activity_edit_nick_done);
		// Done starts disabled and stays so until the text watcher first sees non-empty text.
		buttonDone.setEnabled(false);
	}

	@Override
	protected void onInitData() {

	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		this.findViewById(R.id.img_activity_edit_user_nick_clear)
				.setOnClickListener(this);
		buttonDone.setOnClickListener(this);
		this.findViewById(R.id.img_back).setOnClickListener(this);

		inputNick.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// beforeTextChanged sees the text before the edit, so this toast shows on any edit
				// to a 16-character text, deletions included.
				if (s.length() == 16) {
					ToastUtil.show(ActivityEditUserNick.this,
							R.string.sgk_regist_nick_len_max_tip);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The length is not trimmed, so spaces alone enable Done; onSaveNick then trims
				// and rejects the empty result with a toast.
				if (s.length() >= NICK_MIN_LEN) {
					buttonDone.setEnabled(true);
				} else {
					buttonDone.setEnabled(false);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.img_activity_edit_user_nick_clear:
			inputNick.setText("");
			break;
		case R.id.btn_activity_edit_nick_done:
			onSaveNick();
			break;
		default:
			break;
		}
	}

	private void onSaveNick() {
		String nick = inputNick.getText().toString().trim();
		if (TextUtils.isEmpty(nick)) {
			ToastUtil.show(mContext, "您要修改的昵称不能为空");
		} else {
			onUpdateNick(nick);
		}
	}

	private void onSaveLocal(String nick) {
		SgkUserInfoUtil.update(mContext, "uname", nick);
		ManagerBroadCast.sendUpdateUserUname(this);
	}

	private void onBack(String nick) {
		Intent intent = new Intent();
		intent.putExtra("user_nick", nick);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	private void onUpdateNick(final String nick) {
		// Both the success and the failure callbacks hide the progress bar again.
		progressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("field", "uname");
		params.put("value", nick);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.UPDATE_USER_INFO, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						progressBar.setVisibility(View.GONE);
						BaseSerializableBean bean = JsonParseUtil.parseBean(
								responseString, BaseSerializableBean.class);
						// A null bean means the response could not be parsed; otherwise status 1
						// counts as success and any other status shows the server's info text.
						if (bean == null) {
							ToastUtil.show(mContext,
									R.string.sgk_tip_data_parse_error);
						} else if (1 == bean.getStatus()) {
							// The local store is updated before finishing, because
							// ActivityEditUserInfo.onRefreshView reads "uname" from that store,
							// not from the returned extra.
							onSaveLocal(nick);
							onBack(nick);
						} else {
							ToastUtil.show(mContext, bean.getInfo());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						progressBar.setVisibility(View.GONE);
						ToastUtil.show(mContext, R.string.sgk_tip_network_failed);
					}
				});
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
		// The shake listener is registered here and removed in onPause, so it only runs while this
		// screen is in the foreground.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
