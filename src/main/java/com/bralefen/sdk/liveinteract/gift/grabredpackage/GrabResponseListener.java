/*
 * Handles the grab request's result for a GrabPackageController: it clears the controller's
 * grabbing flag, then picks the next step from the server errno. While the controller's firstLoad
 * is set, a response or a failure only hides the loading state. Otherwise the parsed errno leads
 * to a toast, the result dialog, a receiver request or a wallet refresh.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import android.text.TextUtils;

import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.HttpListener;
import com.bralefen.sdk.hjbase.network.parser.JsonParser;

class GrabResponseListener implements HttpListener {
    final GrabPackageController presenter;

    GrabResponseListener(GrabPackageController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        // Cleared first so that a new grab can start whatever the response holds.
        presenter.grabbing = false;
        if (presenter.firstLoad) {
            presenter.hideDialog();
        } else {
            // An empty body, a null parse result or an errno not handled below leaves the loading
            // state as it is.
            if (!TextUtils.isEmpty(response)) {
                JsonParser<DialolgGrabBean> parser = new JsonParser<>();
                DialolgGrabBean data = parser.parse(response, DialolgGrabBean.class);
                if (data != null) {
                    // 2901 and 2904 each show a toast and hide the loading state; 2902 opens the
                    // dialog in that same state without details.
                    if (data.errno == 2901) {
                    	ToastUtils.showShort(presenter.activity , "红包不存在~");
                        presenter.hideDialog();
                    } else if (data.errno == 2904) {
                    	ToastUtils.showShort(presenter.activity , "红包已过期~");
                    	presenter.hideDialog();
                    } else if (data.errno == 2902) {
                        presenter.hideDialog();
                    	presenter.showDialog(2902, null);
                    } else if (data.errno == 2903) {
                        // The loading state stays up here, because requestReceivers(false) reuses
                        // it instead of showing it again.
                        presenter.requestReceivers(false);
                    } else if (data.errno == 0) {
                        // errno 0 refreshes the wallet and opens the dialog in state 0, with the
                        // open button.
                        presenter.fetchWallet();
                        presenter.hideDialog();
                        presenter.showDialog(0, null);
                    }
                }
            }
        }
    }


    @Override
    public void onFailure(HttpError error) {
        presenter.grabbing = false;
        // Failures follow the response path: during a first load they only hide the loading state,
        // otherwise they also show a network toast.
        if (presenter.firstLoad) {
            presenter.hideDialog();
        } else {
            //hide dialog
            //show your toast
        	presenter.hideDialog();
        	ToastUtils.showShort(presenter.activity, "网络不太好~");
        }
    }
}
