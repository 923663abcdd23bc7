/*
 * Hosts the live screen. It copies the intent extras into a bundle and adds a player fragment and
 * the interact fragment into two containers. It then registers the interact fragment with the
 * LivePlayer singleton so player events reach it. onDestroy unregisters it and resets the fallback
 * before calling super.
 */
package com.bralefen.sdk.liveplay.liveplay;

import android.os.Bundle;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.liveplay.R;
import com.bralefen.sdk.liveplay.player.LiveInteractListener;
import com.bralefen.sdk.liveplay.player.LivePlayer;
import com.bralefen.sdk.liveplay.ui.base.PlayBaseActivity;

public class LivePlayActivity extends PlayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_liveplay_activity_liveplay);
        // A new Bundle built from the extras, so the fragments share this copy rather than the
        // intent's own.
        Bundle param = new Bundle(getIntent().getExtras());
        LogUtils.d("LivePlayActivity", "onCreate:param :", param);
        LogUtils.d("LivePlayActivity", "onCreate:mSN :", param.getString("sn"),
                   "mRelateId:", param.getString("liveId"), "mImage:", param.getString("background"),
                   "livingContent:", param.getString("content"));
        LivePlayerFragment fragment = new LivePlayerFragment();
        fragment.setArgs(param);
        getSupportFragmentManager().beginTransaction().add(R.id.fg_liveplay, fragment).commit();
        interactFragment = new LiveInteractFragment();
        interactFragment.setInfo(param);
        // The activity itself listens to the interact fragment; interactFragment is a field
        // inherited from the base activity.
        interactFragment.addListener(LivePlayActivity.this);
        getSupportFragmentManager().beginTransaction().add(R.id.fg_liveinteract, interactFragment).commit();
        LivePlayer.getInstance().addListener((LiveInteractListener) interactFragment);
    }

    @Override
    protected void onDestroy() {
        // Matches the addListener in onCreate so the singleton does not keep calling a destroyed
        // fragment.
        LivePlayer.getInstance().removeListener((LiveInteractListener) interactFragment);
        LivePlayer.getInstance().resetFallback();
        super.onDestroy();
    }

}
