package com.bralefen.sdk.liveinteract.gift.grabredpackage;

/**
 * A row of the receiver list: 1 a receiver, 2 the end row, 3 the header row.
 */
public class GrabListItem {
    public int type;
    public DialogPackageUser user;
}
