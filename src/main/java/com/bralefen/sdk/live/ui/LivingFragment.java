/*
 * Hosts the anchor's live stream. onCreateView inflates the texture view, creates and starts a
 * LivingPlayer from the fragment arguments, and registers a PhoneStateReceiver for phone-state and
 * screen-off broadcasts. Player events come back through LivingCallback, which reaches the
 * listener and interactFragment fields. The LivingController methods delegate to the player.
 * onResume, onPause and onDestroy resume, pause and release the player, and onDestroy also
 * unregisters the receiver.
 */
package com.bralefen.sdk.live.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.sdk.live.R;
import com.bralefen.sdk.live.player.LivingPlayer;
import com.bralefen.sdk.live.player.PlayerCallback;

public class LivingFragment extends Fragment implements LivingController {

    LiveInteractFragment interactFragment;
    LivingPlayer livingPlayer;
    private final PhoneStateReceiver receiver;
    final PlayerCallback playerCallback;
    GlassLiveListener listener;

    public LivingFragment() {
        receiver = new PhoneStateReceiver(this);
        playerCallback = new LivingCallback(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.hj_live_living, null);
        TextureView textureview = (TextureView) view.findViewById(R.id.texture_view);
        // If the view is created again, the old player is released and the receiver unregistered
        // first. This keeps at most one player and one receiver registration alive.
        if (livingPlayer != null) {
            livingPlayer.release();
            getActivity().unregisterReceiver(receiver);
        }
        livingPlayer = new LivingPlayer(getActivity(), getArguments(), playerCallback,
                textureview);
        livingPlayer.start();
        IntentFilter intentfilter = new IntentFilter("android.intent.action.PHONE_STATE");
        intentfilter.addAction("android.intent.action.SCREEN_OFF");
        getActivity().registerReceiver(receiver, intentfilter);
        LivingRelativity livingrelativity = (LivingRelativity) view.findViewById
                (R.id.texture_view_container);
        livingrelativity.attachTextureView(getActivity(), textureview);
        return view;
    }

    public void setInteractFragment(LiveInteractFragment liveinteractfragment) {
        interactFragment = liveinteractfragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // livingPlayer is assigned in onCreateView, which the fragment lifecycle runs before
        // onResume.
        livingPlayer.resume();
    }

    @Override
    public void onPause() {
        livingPlayer.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        livingPlayer.release();
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void setListener(GlassLiveListener glasslivelistener) {
        listener = glasslivelistener;
    }

    /**
     * Does not restart playback. It runs the callback's live-end path, which sends a FocusInfo to
     * the listener.
     */
    @Override
    public void restartPlayer() {
        playerCallback.onLiveEnd();
    }

    @Override
    public boolean switchMute() {
        return livingPlayer.switchMute();
    }

    @Override
    public boolean switchFlash() {
        return livingPlayer.switchFlash();
    }

    @Override
    public void switchCamera() {
        livingPlayer.switchCamera();
    }

    @Override
    public boolean hasFrontCamera() {
        return livingPlayer.hasFrontCamera();
    }

    @Override
    public boolean isFlashUnsupported() {
        return livingPlayer.isFlashUnsupported();
    }
}
