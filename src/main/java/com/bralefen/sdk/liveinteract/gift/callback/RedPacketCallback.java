package com.bralefen.sdk.liveinteract.gift.callback;

public interface RedPacketCallback {
    /** The loading was closed before the answer came; the answer then only hides it. */
    void onRetry();
}
