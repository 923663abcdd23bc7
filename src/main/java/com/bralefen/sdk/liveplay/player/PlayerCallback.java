/*
 * Reads the owning BasePlayer's player field and reports through its tracker. One self-reposting
 * progress task runs on the main-thread handler. Each event first removes any pending copy of that
 * task, so at most one loop is ever queued. Events other than the four handled cases are ignored,
 * and an error reaches listeners as a live end.
 */
package com.bralefen.sdk.liveplay.player;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.sdk.hjbase.thread.ThreadHelper;
import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.OnLiveCloudCallback;

/**
 * Turns the livecloud player's events into the owning player's state: start a newly prepared source
 * from its beginning, render once rendering starts (with a progress report each second while it
 * plays), and report the end.
 */
class PlayerCallback implements OnLiveCloudCallback {
    final BasePlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The field is read again on every tick, so the loop stops by itself once the owner
            // clears its player, because then nothing is reposted.
            LiveCloudPlayer current = player.player;
            if (current != null) {
                player.tracker.notifyProgress(current.getDuration(), current.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    PlayerCallback(BasePlayer player) {
        this.player = player;
    }

    @Override
    public void onCallback(LiveCloudPlayer source, int what, int extra) {
        switch (what) {
            case LiveCloudPlayer.PREPARED:
                // Removing the task before starting means a repeated PREPARED cannot leave an old
                // progress loop running.
                handler.removeCallbacks(progressTask);
                source.start(0);
                break;
            case LiveCloudPlayer.RENDERING_START:
                handler.removeCallbacks(progressTask);
                ThreadHelper.runOnUiThread(new RenderTask(this));
                // The first report goes out at once, and later ones follow about every 1000 ms
                // through postDelayed.
                handler.post(progressTask);
                break;
            case LiveCloudPlayer.COMPLETION:
                // Posted so the removal and the listener calls happen on the main thread, where
                // the progress loop runs, whatever thread the player calls back on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(progressTask);
                        player.tracker.notifyComplete();
                    }
                });
                break;
            case LiveCloudPlayer.ERROR:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(progressTask);
                        // An error is reported as the live having ended (true), not as a
                        // completion.
                        player.tracker.notifyLiveEnded(true);
                    }
                });
                break;
        }
    }
}
