package com.bralefen.sdk.live.player;

import android.graphics.SurfaceTexture;

/**
 * Implements every PlayerCallback method with an empty body, so a subclass overrides only the
 * events it needs, as PreparePlayer does with onPrepared.
 */
public class SimplePlayerCallback implements PlayerCallback {
    @Override
    public void onPrepared(boolean prepared, SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onLiveEnd() {
    }

    @Override
    public void onLiveInfo(String liveId, String sn, String content) {
    }

    @Override
    public void onCameraStateChanged(int state) {
    }
}
