/*
 * Receives partner messages for the interact fragment. Code 1002 asks the fragment to close, and
 * code 1001 carries a string shown in the fragment's label text; other codes are ignored.
 */
package com.bralefen.sdk.liveplay.liveplay;

import android.text.TextUtils;
import android.view.View;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.partner.PartnerMessage;
import com.bralefen.sdk.hjbase.partner.PartnerMsgChannel;

class LivePartnerChannel extends PartnerMsgChannel {


    final LiveInteractFragment interactFragment;


    LivePartnerChannel(LiveInteractFragment fragment, long pSessionID) {

        super(pSessionID);
        interactFragment = fragment;
    }

    @Override
    public void onPartnerMessage(PartnerMessage pMessage) {

        LogUtils.d("GNM673", "LivePlay--onPartnerMessage");
        switch (pMessage.what) {
            case 1002: {
                interactFragment.notifyInvokeClose();
            } break;
            case 1001: {
                // labelText is null until the fragment's view is created, so an early message is
                // dropped.
                if (interactFragment.labelText == null) {
                    return;
                }
                String msg = (String) pMessage.msg;
                LogUtils.d("GNM673", "----------msg="+msg);
                // The label is hidden when the text is empty or comments are hidden. msg is cast
                // to String, so a non-string payload would throw.
                if (!TextUtils.isEmpty(msg) && interactFragment.isShowComment) {
                    interactFragment.labelText.setText(msg);
                    interactFragment.labelText.setVisibility(View.VISIBLE);
                } else {
                    interactFragment.labelText.setVisibility(View.GONE);
                }
            } break;
        }
    }

}
