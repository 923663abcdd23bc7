/*
 * Passes a cancel-button tap to the TipDialog's listener as it is at tap time. With no listener
 * set, the tap does nothing.
 */
package com.bralefen.sdk.hjbaseui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final TipDialog dialog;

    CancelClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel(dialog);
        }
    }
}
