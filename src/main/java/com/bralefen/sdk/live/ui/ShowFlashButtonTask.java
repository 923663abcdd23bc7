/*
 * Posted by LiveInteractFragment.onCameraStateChanged to set the flash button's visibility on the
 * UI thread. It is VISIBLE when flash is supported, and GONE rather than INVISIBLE otherwise.
 */
package com.bralefen.sdk.live.ui;

import android.view.View;

class ShowFlashButtonTask implements Runnable {
    final LiveInteractFragment fragment;

    ShowFlashButtonTask(LiveInteractFragment liveinteractfragment) {
        fragment = liveinteractfragment;
    }

    @Override
    public void run() {
        if (!fragment.controller.isFlashUnsupported()) {
            fragment.flashTopButton.setVisibility(View.VISIBLE);
        } else {
            fragment.flashTopButton.setVisibility(View.GONE);
        }
    }
}
