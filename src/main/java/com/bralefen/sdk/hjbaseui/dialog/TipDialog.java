/*
 * A two-button confirmation dialog with settable title and message text. Button taps reach a
 * caller-supplied Listener through CancelClickListener and ConfirmClickListener.
 */
package com.bralefen.sdk.hjbaseui.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.bralefen.sdk.base.R;

public class TipDialog extends CommonDialog {

    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Protected so the package's click listeners can read it. They look it up on each tap, so it
     * can be set or replaced after construction; while it is null, taps do nothing.
     */
    protected Listener listener;

    public TipDialog(Context context) {
        super(context);
        setContentView(R.layout.hj_ui_dialog_tip);
        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    public void setTitleText(String content) {
        titleView.setText(content);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the dialog, so one listener can serve several dialogs and tell which
     * one was tapped.
     */
    public interface Listener {

        void onCancel(TipDialog dialog);

        void onConfirm(TipDialog dialog);
    }

}
