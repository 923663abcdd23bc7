/*
 * Base for the player singletons that wrap one LiveCloudPlayer together with its config, its
 * render view and a PlaybackTracker of listeners. init() reads the arguments and calls prepare()
 * only while no player exists. Subclasses override readArguments, prepare and startPlayback to
 * create and start the player. PlayerCallback is built with this instance, and onPlaying starts
 * rendering, notifies listeners and reports stats. stop() tears the player down.
 */
package com.bralefen.sdk.liveplay.player;

import android.os.Bundle;

import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.OnLiveCloudCallback;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.view.LiveCloudPlayView;

public class BasePlayer implements PlayController {

    static final String TAG = LivePlayer.class.getSimpleName();
    /**
     * Subclasses use this id to send queries and to match answers. stop() empties it.
     */
    String liveId;
    LiveCloudPlayer player;
    LiveCloudConfig config = null;
    /**
     * This is the last position passed to start(). It is not changed by seekTo.
     */
    int startPosition = 0;
    LiveCloudPlayView playView;
    final PlaybackTracker tracker = new PlaybackTracker();
    /**
     * A single callback object per instance is attached to each new LiveCloudPlayer in turn and
     * detached in stop().
     */
    final OnLiveCloudCallback playerCallback = new PlayerCallback(this);

    public boolean addListener(LiveInteractListener listener) {
        return tracker.addListener(listener);
    }

    public boolean removeListener(LiveInteractListener listener) {
        return tracker.removeListener(listener);
    }

    /**
     * Returns true when preparation was begun, even if prepare() only sent a query. It returns
     * false if a player already exists or args is null.
     */
    public boolean init(Bundle args, LiveCloudPlayView view) {
        boolean isPlaying = false;
        if (player == null && args != null) {
            readArguments(args);
            playView = view;
            prepare();
            isPlaying = true;
        }
        return isPlaying;
    }

    void readArguments(Bundle args) {}

    void prepare() {}

    protected void startPlayback() {}

    void onPlaying() {
        if (playView != null) {
            playView.startRender();
        }
        tracker.notifyPlaying();

        // config stays null until a subclass applies it, so stats are only reported once playback
        // was set up.
        if (config != null) {
            Stats.userForeground(config.getSid());
        }
    }

    @Override
    public boolean pause() {
        boolean isPaused = false;
        if (player != null) {
            isPaused = true;
            player.pause();
        }
        return isPaused;
    }

    @Override
    public boolean seekTo(int sec) {
        boolean seeked = false;
        if (player != null) {
            seeked = true;
            player.seekTo(sec);
        }
        return seeked;
    }

    @Override
    public boolean start(int sec) {
        // Unlike pause and seekTo, this returns true even when no player exists.
        if (player != null) {
            startPosition = sec;
            player.start(startPosition);
        }
        return true;
    }

    /**
     * Returns false when no player exists. Stats close first, then rendering stops. The callback
     * is cleared before player is dropped so later events no longer reach this instance. liveId is
     * cleared even then, so a live info answer still pending is dropped.
     */
    public boolean stop() {
        boolean stopped = false;
        if (player != null) {
            stopped = true;
            if (config != null) {
                Stats.userStop(config.getSid());
            }
            if (playView != null) {
                playView.stopRender();
                playView = null;
            }
            player.stop();
            player.setOnLiveCloudCallback(null);
            player = null;
        }
        liveId = "";
        return stopped;
    }
}
