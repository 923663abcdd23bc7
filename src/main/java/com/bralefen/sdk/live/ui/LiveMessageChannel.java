/*
 * Partner message channel owned by a LiveInteractFragment and keyed by the session id given at
 * construction. Message 1001 carries the fragment's label text, which is shown only when it is
 * non-empty and comments are visible, and hidden otherwise. Message 1002 asks the fragment to
 * close through notifyInvokeClose. Any other code is ignored.
 */
package com.bralefen.sdk.live.ui;

import android.text.TextUtils;
import android.view.View;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.partner.PartnerMessage;
import com.bralefen.sdk.hjbase.partner.PartnerMsgChannel;

class LiveMessageChannel extends PartnerMsgChannel {
    final LiveInteractFragment fragment;

    LiveMessageChannel(LiveInteractFragment liveinteractfragment, long sessionId) {
        super(sessionId);
        fragment = liveinteractfragment;
    }

    @Override
    public void onPartnerMessage(PartnerMessage partnerMessage) {
        LogUtils.d("GNM673", "Live--onPartnerMessage");
        switch (partnerMessage.what) {
            case 1001:
                if (fragment.labelText != null) {
                    // The cast expects msg to be a String or null. A null or empty value hides the
                    // label.
                    String msg = (String) partnerMessage.msg;
                    LogUtils.d("GNM673", "----------msg=" + msg);
                    if (!TextUtils.isEmpty(msg) && fragment.isShowComment) {
                        fragment.labelText.setText(msg);
                        fragment.labelText.setVisibility(View.VISIBLE);
                    } else {
                        fragment.labelText.setVisibility(View.GONE);
                    }
                }
                break;
            case 1002:
                fragment.notifyInvokeClose();
                break;
            default:
                break;
        }
    }
}
