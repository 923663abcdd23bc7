/*
 * Partner message channel for one replay session. A message whose what is 1002 asks the
 * interaction fragment to close, and all other codes are ignored. The fragment creates it with the
 * current time as session id and destroys it by that id.
 */
package com.bralefen.sdk.liveplay.replay;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.partner.PartnerMessage;
import com.bralefen.sdk.hjbase.partner.PartnerMsgChannel;

/**
 * Partner消息管道，收到关闭消息时通知关闭
 */
class ReplayPartnerChannel extends PartnerMsgChannel {

    final ReplayInteractFragment interactFragment;

    ReplayPartnerChannel(ReplayInteractFragment fragment, long sessionID) {
        super(sessionID);
        interactFragment = fragment;
    }

    @Override
    public void onPartnerMessage(PartnerMessage message) {
        LogUtils.d("GNM673", "Live--onPartnerMessage");
        switch (message.what) {
            case 1002:
                interactFragment.notifyInvokeClose();
                break;
        }
    }
}
