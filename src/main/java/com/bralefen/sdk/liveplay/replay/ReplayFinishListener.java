/*
 * Adapter that routes the finish view's go-to-square click to the interaction fragment's
 * notifyInvokeClose.
 */
package com.bralefen.sdk.liveplay.replay;

import com.bralefen.sdk.liveplay.finish.FinishViewListener;

class ReplayFinishListener implements FinishViewListener {

    final ReplayInteractFragment interactFragment;

    ReplayFinishListener(ReplayInteractFragment fragment) {
        interactFragment = fragment;
    }

    @Override
    public void onGoSquareClick() {
        interactFragment.notifyInvokeClose();
    }
}
