package com.bralefen.sdk.live.data;

import com.bralefen.sdk.hjbase.base.BaseBean;

/**
 * A live being broadcast: its id on the server and, once it ended, how long it ran (seconds) and
 * the host's balance.
 */
public class LivingSession extends BaseBean {
    public String relateId;
    public long duration;
    public String balance;
}
