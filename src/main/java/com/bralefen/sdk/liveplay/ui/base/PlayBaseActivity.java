package com.bralefen.sdk.liveplay.ui.base;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.sdk.liveinteract.fragment.BaseInteractFragment;

/**
 * Screen with a player fragment below an interact fragment; it closes when the interact fragment
 * asks to.
 */
public class PlayBaseActivity extends BaseFragmentActivity implements BaseInteractFragment.InteractListener {
    protected BaseInteractFragment interactFragment;

    @Override
    public void onInvokeClose() {
        finish();
    }
}
