/*
 * Overlay actions implemented by LiveInteractFragment: share, show or hide comments, and toggle
 * mute.
 */
package com.bralefen.sdk.live.ui;

import android.app.Activity;

interface LiveInteractListener {
    public void share(Activity activity);

    public void showComment();

    public void hideComment();

    public void switchMute();
}
