/*
 * Camera, flash, mute and player controls called by the interaction overlay. LivingFragment
 * implements them by delegating to its LivingPlayer.
 */
package com.bralefen.sdk.live.ui;

interface LivingController {

    public abstract void restartPlayer();

    public abstract boolean switchMute();

    public abstract boolean switchFlash();

    public abstract void switchCamera();

    public abstract boolean hasFrontCamera();

    public abstract boolean isFlashUnsupported();
}
