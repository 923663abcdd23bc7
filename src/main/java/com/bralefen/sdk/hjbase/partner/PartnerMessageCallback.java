/*
 * Callbacks the SDK uses to hand a partner a message channel for each live, replay or broadcast
 * page, and to tell it when a channel with a given session id is closed.
 */
package com.bralefen.sdk.hjbase.partner;

/**
 * 合作方接收直播页的通道, 由合作方经 SDKCore 设置.
 */
public interface PartnerMessageCallback {
    void onCreateLivePlayChannel(String relateId, String uid, String anchorUid, PartnerMsgChannel channel);

    void onCreateReplayChannel(String relateId, String uid, String anchorUid, PartnerMsgChannel channel);

    void onCreateLiveChannel(String relateId, String uid, PartnerMsgChannel channel);

    void onDestroyChannel(long sessionID);
}
