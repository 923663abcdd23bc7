/*
 * Builds the replay screen by adding a player fragment and an interaction fragment to two
 * containers of one layout. Both fragments are fed from a copy of the launching intent's extras.
 * The interaction fragment gets the ReplayPlayer singleton as its play controller and is
 * registered as that singleton's listener, so playback events reach it. onDestroy undoes both
 * links.
 */
package com.bralefen.sdk.liveplay.replay;

import android.os.Bundle;

import com.bralefen.sdk.liveplay.R;
import com.bralefen.sdk.liveplay.player.ReplayPlayer;
import com.bralefen.sdk.liveplay.ui.base.PlayBaseActivity;

/**
 * 回放页面的Activity
 *
 * 分别加载播放相关的Fragment和评论互动相关的Fragment
 */
public class ReplayActivity extends PlayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hj_liveplay_activity_liveplay);

        // The same Bundle instance is handed to both fragments, so they read identical arguments.
        Bundle args = new Bundle(getIntent().getExtras());

        ReplayPlayerFragment playerFragment = new ReplayPlayerFragment();
        playerFragment.setArgs(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fg_liveplay, playerFragment).commit();

        // interactFragment is an inherited field, so later casts to ReplayInteractFragment rely on
        // this assignment.
        interactFragment = new ReplayInteractFragment();

        interactFragment.setInfo(args);
        interactFragment.addListener(this);
        ((ReplayInteractFragment) interactFragment).setPlayController(ReplayPlayer.getInstance());
        getSupportFragmentManager().beginTransaction().add(R.id.fg_liveinteract, interactFragment).commit();

        // Registered after the fragment is configured; the matching removeListener in onDestroy
        // must use the same instance.
        ReplayPlayer.getInstance().addListener((ReplayInteractFragment) interactFragment);

    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, mirroring onCreate; the controller is
        // cleared afterwards so the fragment stops calling the player.
        ReplayPlayer.getInstance().removeListener((ReplayInteractFragment) interactFragment);

        super.onDestroy();

        if (interactFragment != null) {
            ((ReplayInteractFragment) interactFragment).setPlayController(null);
        }
    }
}
