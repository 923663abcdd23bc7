/*
 * Adds a fetched page of receivers to the open dialog. On both outcomes it clears the dialog's
 * requesting and animating flags, so the next page can be asked for. On success with errno 0, the
 * page replaces packageDetail and its receivers are appended. Nothing is added once the dialog has
 * no activity.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.HttpListener;
import com.bralefen.sdk.hjbase.network.parser.JsonParser;

/**
 * Adds a page of receivers to the open dialog.
 */
class ReceiversListener implements HttpListener {
    final GrabPackageDialog dialog;

    ReceiversListener(GrabPackageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {
        dialog.requesting = false;
        dialog.animating = false;
        DialogPackageInfoBean info = new JsonParser<DialogPackageInfoBean>().parse((String) response, DialogPackageInfoBean.class);
        if (info != null && info.errno == 0 && dialog.getActivity() != null) {
            dialog.packageDetail = info;
            dialog.addReceivers(info.receivers);
        }
    }

    @Override
    public void onFailure(HttpError error) {
        dialog.requesting = false;
        dialog.animating = false;
    }
}
