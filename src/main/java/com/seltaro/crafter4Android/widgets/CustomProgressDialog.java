/*
 * Builds a dialog with the given theme from a fixed layout and shows the message in its text view.
 * setTvMsgText can replace the message later.
 */
package com.seltaro.crafter4Android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;

/**
 * 加载中对话框: 转圈加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	private TextView tvMsg;

	public CustomProgressDialog(Context context, int theme, String msg) {
		super(context, theme);
		// The content view must be set before findViewById, or the lookup finds nothing.
		setContentView(R.layout.sgk_custom_progress_dialog);
		tvMsg = (TextView) findViewById(R.id.tv_custom_progress_msg);
		setTvMsgText(msg);
	}

	public void setTvMsgText(String msg) {
		tvMsg.setText(msg);
	}
}
