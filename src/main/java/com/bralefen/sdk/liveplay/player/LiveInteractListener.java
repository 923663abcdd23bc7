package com.bralefen.sdk.liveplay.player;

/**
 * Player events, sent by PlaybackTracker to every registered listener on the main thread.
 */
public interface LiveInteractListener {
    /** Rendering has started. */
    void onPlayStart();

    /** A live started playing; the partner channel may open. */
    void startLivePlayChannel();

    /** A replay played to its end. */
    void onPlayComplete();

    /** The live ended (true) while it was being watched. */
    void showFinishView(boolean visible);

    void onProgressUpdate(int total, int current);

    void onBufferingUpdate(int progress, int max);

    void onLoading(boolean loading);

    void onPlayerPaused();

    void onVideoSizeChanged(int width, int height);

    void onCountUpdate(int online, int user_count);
}
