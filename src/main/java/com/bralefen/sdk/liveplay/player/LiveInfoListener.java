/*
 * Handles the feed answer that LivePlayer requests when it lacks stream credentials. It clears the
 * querying flag and drops answers whose id does not match. For a live feed it fills in the
 * credentials and posts LiveStartTask to the UI thread. A non-live answer or a failure reports the
 * end of the live only while shouldFallback is set.
 */
package com.bralefen.sdk.liveplay.player;

import android.text.TextUtils;

import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.thread.ThreadHelper;
import com.bralefen.sdk.hjdata.bean.FocusInfo;

class LiveInfoListener implements ModelRequestListener {

    final LivePlayer owner;
    final String relateId;

    LiveInfoListener(LivePlayer player, String id) {
        owner = player;
        relateId = id;
    }

    @Override
    public void onResponse(Object result) {
        handleInfo((FocusInfo) result);
    }

    public void handleInfo(FocusInfo result) {
        // The flag is cleared before any early return, so any answer, even a rejected one, lets
        // queryLiveInfo send again.
        owner.querying.set(false);
        if (result == null || result.feed ==null || result.relay == null) return;

        // A live stopped (or replaced) while the query was pending no longer has this id.
        if (!TextUtils.equals(result.feed.relateid, relateId) || !TextUtils.equals(owner.liveId, relateId)) return;

        if(result.type == FocusInfo.TYPE_LIVE) {
            // If any one of the three values is empty, all three are overwritten from the answer.
            // If all three are already set, nothing starts here.
            if (TextUtils.isEmpty(owner.sn) || TextUtils.isEmpty(owner.usign) || TextUtils.isEmpty(owner.channel)) {
                owner.sn = result.feed.sn;
                owner.channel = result.relay.channel;
                owner.usign = result.relay.usign;
                ThreadHelper.runOnUiThread(new LiveStartTask(this));
            }
        } else {
            if (owner.shouldFallback) owner.tracker.notifyLiveEnded(true);
        }
        // The flag is cleared after every answer that passes the checks, whether live or not, so
        // at most one end notice is sent until resetFallback.
        owner.shouldFallback = false;
    }

    @Override
    public void onFailure(HttpError error, int code, String msg) {
        owner.querying.set(false);
        if (owner.shouldFallback) owner.tracker.notifyLiveEnded(true);
        owner.shouldFallback = false;
    }
}
