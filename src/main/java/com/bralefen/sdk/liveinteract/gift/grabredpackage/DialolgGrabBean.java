package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import com.bralefen.sdk.hjbase.base.BaseBean;

/**
 * The grab's answer: errno 0 grabbed, 2901 no such packet, 2902 none left, 2903 already grabbed,
 * 2904 expired; amount is what was grabbed.
 */
public class DialolgGrabBean extends BaseBean {
    public long amount;
}
