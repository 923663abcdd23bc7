package com.bralefen.sdk.liveinteract.gift.grabredpackage;

/**
 * Set on a GrabPackageController by whoever shows the red packets.
 */
public interface PackageCallback {
}
