package com.bralefen.sdk.liveplay.player;

/**
 * Playback controls that the interact fragments call: pause, seek and start from a position.
 */
public interface PlayController {
    boolean pause();

    boolean seekTo(int sec);

    boolean start(int sec);
}
