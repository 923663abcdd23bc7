/*
 * Fragment base whose whole view is a new LiveCloudPlayView. The view is passed to the subclass
 * once the activity is created. The stopped flag makes onDestroy call handleBack at most once per
 * instance. Every LiveInteractListener method is an empty default, so subclasses override only the
 * events they use.
 */
package com.bralefen.sdk.liveplay.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.sdk.liveplay.player.LiveInteractListener;
import com.qihoo.livecloud.view.LiveCloudPlayView;

/**
 * Holds the video surface. Subclasses hand it to their player in attachPlayView and stop the
 * player in handleBack, which also runs when the fragment is destroyed.
 */
public abstract class BasePlayFragment extends Fragment implements LiveInteractListener {
    /**
     * Set from outside through setArgs; it is null until that call.
     */
    protected Bundle args;
    private LiveCloudPlayView playView;
    /**
     * Set only in onDestroy, and guards the handleBack call there.
     */
    private boolean stopped;

    public void setArgs(Bundle args) {
        this.args = args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new surface is made on each onCreateView, so a rebuilt view hands attachPlayView the
        // fresh one.
        playView = new LiveCloudPlayView(getActivity());
        return playView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so playView is already set here.
        attachPlayView(playView);
    }

    public abstract void attachPlayView(LiveCloudPlayView pPlayView);

    /** Stops playing; returns true when the back press is handled. */
    public abstract boolean handleBack();

    @Override
    public void onDestroy() {
        if (!stopped) {
            stopped = true;
            // The return value is ignored here; only the stopping matters.
            handleBack();
        }
        super.onDestroy();
    }

    /**
     * Empty defaults from here on let subclasses skip the events they don't need.
     */
    @Override
    public void onPlayStart() {
    }

    @Override
    public void startLivePlayChannel() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void showFinishView(boolean visible) {
    }

    @Override
    public void onProgressUpdate(int total, int current) {
    }

    @Override
    public void onBufferingUpdate(int progress, int max) {
    }

    @Override
    public void onLoading(boolean loading) {
    }

    @Override
    public void onPlayerPaused() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onCountUpdate(int online, int user_count) {
    }
}
