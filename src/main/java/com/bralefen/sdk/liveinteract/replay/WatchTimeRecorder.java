package com.bralefen.sdk.liveinteract.replay;

import android.os.SystemClock;

/**
 * Adds up the time a video was watched, leaving out pauses.
 */
public class WatchTimeRecorder {
    private long startedAt = SystemClock.elapsedRealtime();
    private long watched;

    public void onVideoPause() {
        if (startedAt > 0) {
            watched += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0;
        }
    }

    public void onVideoRestart() {
        if (startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }
}
