/*
 * Preview-player callback for PrepareLivingFragment. When the player reports that it is prepared,
 * the fragment's player is resumed; a failed prepare is ignored here.
 */
package com.bralefen.sdk.live.ui;

import android.graphics.SurfaceTexture;

import com.bralefen.sdk.live.player.SimplePlayerCallback;

class PrepareTextureCallback extends SimplePlayerCallback {
    final PrepareLivingFragment fragment;

    PrepareTextureCallback(PrepareLivingFragment preparelivingfragment) {
        fragment = preparelivingfragment;
    }

    @Override
    public void onPrepared(boolean prepared, SurfaceTexture surfaceTexture, int width, int height) {
        if (prepared)
            fragment.player.resume();
    }
}
