/*
 * Fans player events out to the registered LiveInteractListener instances. Registration turns away
 * null and duplicates. Each notify method loops over a copy of the list, and notifyPlaying sends
 * loading-off, play-start and channel-start to one listener before moving to the next.
 */
package com.bralefen.sdk.liveplay.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the player's listeners and tells each of them what happened to the playback.
 */
class PlaybackTracker {
    private final List<LiveInteractListener> listeners = new ArrayList<>();

    boolean addListener(LiveInteractListener listener) {
        // Short-circuit evaluation means add runs only for a non-null listener that is not yet in
        // the list, so null or a repeat returns false and changes nothing.
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    boolean removeListener(LiveInteractListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Looping over a copy lets a callback add or remove listeners without a
     * ConcurrentModificationException; a listener added mid-loop hears only later events.
     */
    private List<LiveInteractListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    void notifyPlaying() {
        for (LiveInteractListener listener : snapshot()) {
            listener.onLoading(false);
            listener.onPlayStart();
            listener.startLivePlayChannel();
        }
    }

    void notifyLiveEnded(boolean ended) {
        for (LiveInteractListener listener : snapshot()) {
            listener.showFinishView(ended);
        }
    }

    void notifyComplete() {
        for (LiveInteractListener listener : snapshot()) {
            listener.onPlayComplete();
        }
    }

    void notifyProgress(int total, int current) {
        for (LiveInteractListener listener : snapshot()) {
            listener.onProgressUpdate(total, current);
        }
    }
}
