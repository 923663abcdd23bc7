/*
 * Creates the preparation fragment, gives it the launching intent's extras and a
 * PrepareLiveCallback bound to this activity as its listener, and adds it to the layout's
 * container.
 */
package com.bralefen.sdk.live.ui;

import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.sdk.liveplay.R;

/**
 * Before going live: the preview, title and location (PrepareLivingFragment).
 */
public class PrepareLiveActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_live_activity_prepare_living);
        PrepareLivingFragment fragment = new PrepareLivingFragment();
        fragment.setArguments(getIntent().getExtras());
        fragment.setListener(new PrepareLiveCallback(this));
        getSupportFragmentManager().beginTransaction().add(R.id.fg_prepare, fragment).commit();
    }
}
