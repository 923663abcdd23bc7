/*
 * Runnable that LiveInfoListener posts to the UI thread to start its LivePlayer's playback.
 */
package com.bralefen.sdk.liveplay.player;

class LiveStartTask implements Runnable {
    final LiveInfoListener listener;

    LiveStartTask(LiveInfoListener l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.owner.startPlayback();
    }
}
