/*
 * Runnable that calls onPlaying on the player held by the given PlayerCallback, starting
 * rendering, listener notices and stats.
 */
package com.bralefen.sdk.liveplay.player;

class RenderTask implements Runnable {
    final PlayerCallback callback;

    RenderTask(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.player.onPlaying();
    }
}
