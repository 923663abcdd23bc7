package com.bralefen.sdk.live.player;

import android.graphics.SurfaceTexture;

/**
 * Events of the host's camera and stream.
 */
public interface PlayerCallback {
    /** The camera preview is ready (or failed to be). */
    void onPrepared(boolean prepared, SurfaceTexture surfaceTexture, int width, int height);

    /** The live ended. */
    void onLiveEnd();

    /** The server started the live: its id, stream name and title. */
    void onLiveInfo(String liveId, String sn, String content);

    /** 1: the camera is open. */
    void onCameraStateChanged(int state);
}
