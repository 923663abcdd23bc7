/*
 * Sends a tap on the host avatar inside the focus header to the fragment's host-view handler, the
 * same one a header tap reaches.
 */
package com.bralefen.sdk.liveplay.liveplay;

import com.bralefen.sdk.liveinteract.chat.OnHostFocusClickListener;

class HostFocusListener implements OnHostFocusClickListener {

    final LiveInteractFragment fragment;

    HostFocusListener(LiveInteractFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onHostHeadClick() {
        fragment.onClickHostView();
    }

}
