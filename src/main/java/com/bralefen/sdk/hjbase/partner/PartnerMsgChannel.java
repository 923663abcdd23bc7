/*
 * Base class for a live-page message channel. Subclasses receive PartnerMessages, and the fixed
 * session id links the channel to the matching onDestroyChannel call.
 */
package com.bralefen.sdk.hjbase.partner;

/**
 * 直播页与合作方之间的消息通道, 以建立时的 session id 区分.
 */
public abstract class PartnerMsgChannel {
    private final long sessionID;

    public PartnerMsgChannel(long sessionID) {
        this.sessionID = sessionID;
    }

    public long getSessionID() {
        return sessionID;
    }

    public abstract void onPartnerMessage(PartnerMessage message);
}
