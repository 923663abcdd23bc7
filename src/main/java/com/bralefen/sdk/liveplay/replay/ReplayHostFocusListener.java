/*
 * Adapter that forwards a click on the host's head in HostFocusView to the interaction fragment's
 * onClickHostView.
 */
package com.bralefen.sdk.liveplay.replay;

import com.bralefen.sdk.liveinteract.chat.OnHostFocusClickListener;

class ReplayHostFocusListener implements OnHostFocusClickListener {

    final ReplayInteractFragment interactFragment;

    ReplayHostFocusListener(ReplayInteractFragment fragment) {
        interactFragment = fragment;
    }

    @Override
    public void onHostHeadClick() {
        interactFragment.onClickHostView();
    }
}
