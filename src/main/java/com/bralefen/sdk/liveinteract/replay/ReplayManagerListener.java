package com.bralefen.sdk.liveinteract.replay;

import com.bralefen.sdk.imchat.push.bean.ChatBean;

public interface ReplayManagerListener {
    /** A recorded comment whose time has come during playback. */
    void onReceiveChatMessage(ChatBean chatBean);
}
