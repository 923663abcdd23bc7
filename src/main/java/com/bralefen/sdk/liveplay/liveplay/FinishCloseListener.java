/*
 * Turns the finish panel's go-square tap into a close request on the interact fragment it holds.
 */
package com.bralefen.sdk.liveplay.liveplay;

import com.bralefen.sdk.liveplay.finish.FinishViewListener;

class FinishCloseListener implements FinishViewListener{

    final LiveInteractFragment fragment;

    FinishCloseListener(LiveInteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGoSquareClick() {
        fragment.notifyInvokeClose();
    }
}
