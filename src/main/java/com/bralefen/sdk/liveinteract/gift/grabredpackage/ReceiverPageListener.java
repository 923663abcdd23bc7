/*
 * Opens the receiver list when the first page of an already grabbed packet arrives. On any outcome
 * it clears the controller's requestingReceivers flag and hides its loading, so another request
 * can start. The raw string reply is parsed here, and only errno 0 opens the dialog, with code
 * 2903. A failure, an unparsable reply or a nonzero errno ends quietly.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.HttpListener;
import com.bralefen.sdk.hjbase.network.parser.JsonParser;

/**
 * Opens the receiver list once the first page of an already grabbed packet arrives.
 */
class ReceiverPageListener implements HttpListener {
    final GrabPackageController presenter;

    ReceiverPageListener(GrabPackageController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        presenter.requestingReceivers = false;
        // Hidden before parsing, so the loading closes even when the reply is rejected.
        presenter.hideDialog();
        DialogPackageInfoBean info = new JsonParser<DialogPackageInfoBean>().parse((String) response, DialogPackageInfoBean.class);
        if (info != null && info.errno == 0) {
            presenter.showDialog(2903, info);
        }
    }

    @Override
    public void onFailure(HttpError error) {
        presenter.requestingReceivers = false;
        presenter.hideDialog();
    }
}
