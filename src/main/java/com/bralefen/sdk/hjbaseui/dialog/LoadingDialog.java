/*
 * A dialog that shows a loading layout with an optional message. showLoading and showWithText both
 * make it dismissable by back or by a tap outside, and hideLoading dismisses it.
 */
package com.bralefen.sdk.hjbaseui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bralefen.sdk.base.R;

public class LoadingDialog extends Dialog {
    private TextView loadingText;
    private String text;
    private Activity activity = null;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.hj_ui_CustomDialog);
        this.context = context;
        this.initView();
    }

    private void initView() {
        setContentView(R.layout.hj_ui_black_bg_loading_view);
        // This is null if the layout lacks this id, which is why setLoadingText checks it.
        loadingText = (TextView) findViewById(R.id.black_loading_text);
    }

    // 显示等待转圈
    public void showLoading() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public void setLoadingText(String text) {
        this.text = text;
        if(loadingText != null) {
            loadingText.setText(text);
        }
    }

    public void showWithText(String text) {
        // The text is set before show(), so the dialog appears with it already in place.
        setLoadingText(text);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        show();
    }

}
