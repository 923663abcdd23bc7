/*
 * Checks the feed answer sent after a live started with its credentials already known. It reports
 * the end of the live when the type is not live, regardless of shouldFallback, and ignores
 * failures.
 */
package com.bralefen.sdk.liveplay.player;

import android.text.TextUtils;

import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjdata.bean.FocusInfo;

class LiveRelayListener implements ModelRequestListener {

    final LivePlayer owner;
    final String relateId;

    LiveRelayListener(LivePlayer owner, String relateId) {
        this.owner = owner;
        this.relateId = relateId;
    }

    @Override
    public void onResponse(Object result) {
        handleFallbackInfo((FocusInfo) result);
    }

    public void handleFallbackInfo(FocusInfo result) {
        if (result == null || result.feed ==null || result.relay == null) return;

        // The answer is matched only against the id captured when the request was sent, not
        // against the player's current liveId.
        if (!TextUtils.equals(result.feed.relateid, relateId)) return;

        if(result.type != FocusInfo.TYPE_LIVE) {
            owner.tracker.notifyLiveEnded(true);
        }
    }

    @Override
    public void onFailure(HttpError error, int code, String msg) {
    }
}
