/*
 * Passes a confirm-button tap to the TipDialog's listener as it is at tap time. It does not
 * dismiss the dialog itself.
 */
package com.bralefen.sdk.hjbaseui.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final TipDialog dialog;

    ConfirmClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog);
        }
    }
}
