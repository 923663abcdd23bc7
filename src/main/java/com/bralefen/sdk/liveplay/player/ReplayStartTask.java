/*
 * Runnable that ReplayInfoListener posts to the UI thread to start its ReplayPlayer's playback.
 */
package com.bralefen.sdk.liveplay.player;

class ReplayStartTask implements Runnable {
    final ReplayInfoListener listener;

    ReplayStartTask(ReplayInfoListener l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.owner.startPlayback();
    }
}
