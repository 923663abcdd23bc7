/*
 * One-button tip dialog that inflates its layout, keeps the title, content and confirm views, and
 * lets callers fill the texts and attach the confirm click handler.
 */
package com.bralefen.sdk.hjbaseui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralefen.sdk.liveplay.R;

/**
 * A title, a text and one confirm button.
 */
public class ConfirmDialog extends CommonDialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;

    public ConfirmDialog(Context context) {
        super(context);
        // Content must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.hj_ui_dialog_tip_onebutton);
        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    /**
     * The button only runs this listener; nothing here dismisses the dialog.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
