/*
 * Click listener that dismisses the CustomDialog passed to its constructor whenever the view it is
 * attached to is clicked, whichever view that is.
 */
package com.bralefen.sdk.live.ui;

import android.view.View;

import com.bralefen.sdk.liveinteract.gift.view.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    final GlassLiveActivity activity;
    final CustomDialog dialog;

    DismissClickListener(GlassLiveActivity glassliveactivity, CustomDialog customdialog) {
        activity = glassliveactivity;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
