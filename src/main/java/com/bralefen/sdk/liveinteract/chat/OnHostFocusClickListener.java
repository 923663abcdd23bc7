package com.bralefen.sdk.liveinteract.chat;

/**
 * Called by HostFocusView when the host's avatar is tapped.
 */
public interface OnHostFocusClickListener {
    void onHostHeadClick();
}
