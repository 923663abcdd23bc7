/*
 * Finishes a password reset by posting a new password for the account and code taken from the
 * intent. The account and password are AES-encrypted with a freshly generated key, and that key
 * travels as a plain parameter in the same request. The confirm button stays disabled until the
 * confirm field equals a non-empty new password. A click then compares the trimmed values again
 * before anything is sent. The progress bar is visible only while the request is in flight.
 */
package com.seltaro.crafter4Android.activity;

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
import com.seltaro.crafter4Android.utils.AESUtils4;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.RandomUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

/**
 * Last step of a password reset. It reads the account and code from the intent, posts the new
 * password, and when the server accepts it opens login, broadcasts the reset and closes.
 */
public class ActivityResetPassword extends BaseActivity
{
	private ProgressBar	progressBar;
	private EditText	inputNew;
	private EditText	inputConfirm;

	private Button		buttonConfirm;
	
	/**
	 * Both come from intent extras in onInitData and stay null if those extras are absent; code is
	 * posted as-is while account is encrypted.
	 */
	private String		code = null;
	private String		account = null;
	
	@Override
	protected int getActivityLayout()
	{
		return R.layout.sgk_activity_reset_pwd;
	}

	@Override
	protected void onInitView()
	{
		((TextView)findViewById(R.id.text_layout_common_top_title)).setText(R.string.sgk_regist_reset_password_title);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		inputNew = (EditText) findViewById(R.id.edit_acticity_reset_pwd);
		inputConfirm = (EditText) findViewById(R.id.edit_activity_reset_pwd_confirm);
		buttonConfirm = (Button) findViewById(R.id.btn_activity_reset_pwd_done);
		
		// Starts disabled; only the watcher on the confirm field can enable it.
		buttonConfirm.setEnabled(false);
	}

	@Override
	protected void onInitData()
	{
		account = getIntent().getStringExtra("reset_pwd_account");
		code = getIntent().getStringExtra("reset_pwd_code");
	}

	@Override
	protected void onAdapterLayout()
	{
	}

	@Override
	protected void onSetLinstener()
	{
		findViewById(R.id.img_back).setOnClickListener(this);
		buttonConfirm.setOnClickListener(this);
		// Only edits to the confirm field re-run this check, so changing the new-password field
		// afterwards leaves the button in whatever state it last had.
		inputConfirm.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String newText = inputNew.getText().toString();
				// Compares untrimmed text, so "abc " against "abc" keeps the button disabled.
				if (!TextUtils.isEmpty(newText) && newText.equals(s.toString()))
				{
					buttonConfirm.setEnabled(true);
				}
				else
				{
					buttonConfirm.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.btn_activity_reset_pwd_done:
			onClickConfirm();
			break;

		default:
			break;
		}
	}
	
	private void onClickConfirm()
	{
		// Values are trimmed here, unlike in the watcher, so "abc " and "abc" count as equal on
		// click.
		String one = inputNew.getText().toString().trim();
		String two = inputConfirm.getText().toString().trim();
		if (!one.equals(two))
		{
			// Clearing both fields also fires the confirm watcher, which disables the button again
			// until the user retypes.
			ToastUtil.show(mContext, R.string.sgk_tip_password_not_equals);
			inputConfirm.setText("");
			inputNew.setText("");
			inputConfirm.requestFocus();
		}
		else
		{
			// One key per request: it encrypts both account and password and is itself sent under
			// "key".
			String key = RandomUtil.getRawSeed4();
			RequestParams params = new RequestParams();
			params.put("account", AESUtils4.encryptDef(account, key));
			params.put("system", "android");
			params.put("key", key);
			params.put("setpass", true);
			params.put("code", code);
			// The encrypted password is the untrimmed confirm text, not the trimmed value compared
			// above.
			params.put("password", AESUtils4.encryptDef(inputConfirm.getText().toString(), key));
			progressBar.setVisibility(View.VISIBLE);
			AsyncHttpUtil.doPost(mContext, SgkRequestAPI.RESET_PASSWORD, params, new TextHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString)
				{
					// Runs before parsing, so every reply, even one that fails to parse, hides the
					// progress bar.
					onPrintAndStopProgress(responseString);
					BaseSerializableBean bean = JsonParseUtil.parseBean(responseString, BaseSerializableBean.class);
					// Only a reply with status 1 ends the flow. Any other reply, or one that fails to
					// parse, keeps the user here.
					if (bean != null)
					{
						ToastUtil.showAtCenter(mContext, bean.getInfo());
						if (bean.getStatus() == 1)
						{
							onComplete();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
				{
					onPrintAndStopProgress(responseString);
					// Leaves both fields filled, so the user can tap confirm again.
					ToastUtil.showNetWorkFailed(mContext);
				}
			});
		}
	}
	
	/**
	 * Opens login and sends the reset broadcast before this screen finishes.
	 */
	private void onComplete()
	{
		GoToOtherActivity.go2Login(this);
		ManagerBroadCast.sendResetPwd(this);
		finish();
	}
	
	/**
	 * Logs the body only when it has text, but hides the progress bar every time.
	 */
	private void onPrintAndStopProgress(String responseString)
	{
		if (!TextUtils.isEmpty(responseString))
		{
			LogUtil.e(responseString);
		}
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onRegistReceiver()
	{

	}

	@Override
	protected void onUnRegistReceiver()
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Shake feedback is active only while this screen is resumed; onPause removes it.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
	
}
