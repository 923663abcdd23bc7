package com.bralefen.sdk.live.ui;

import com.bralefen.sdk.live.data.LiveStartParams;

/**
 * Receives the settings gathered before broadcasting when the host chooses to go live.
 */
public interface PrepareLiveListener {
    void onStartLive(LiveStartParams params);
}
