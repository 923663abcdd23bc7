/*
 * Handles the feed answer for ReplayPlayer. It clears the querying flag and checks that the id
 * matches. It then stores the m3u8 address in the owner and posts ReplayStartTask to the UI thread
 * when that address is non-empty. Each rejection and each failure only writes a log line under the
 * ReplayManager tag.
 */
package com.bralefen.sdk.liveplay.player;

import android.text.TextUtils;
import android.util.Log;

import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.thread.ThreadHelper;
import com.bralefen.sdk.hjdata.bean.FocusInfo;

class ReplayInfoListener implements ModelRequestListener {

    final ReplayPlayer owner;
    final String relateId;

    ReplayInfoListener(ReplayPlayer player, String id) {
        owner = player;
        relateId = id;
    }

    @Override
    public void onResponse(Object result) {
        handleInfo((FocusInfo) result);
    }

    public void handleInfo(FocusInfo result) {
        Log.d("ReplayManager", "queryReplayInfo  onResponse");

        // The flag is cleared before any check, so a rejected answer still allows a new query.
        owner.querying.getAndSet(false);
        if (result == null || result.feed == null || result.relay == null) {
            Log.d("ReplayManager", "queryReplayInfo  onResponse err 1");
        } else if (!TextUtils.equals(result.feed.relateid, relateId)) {
            Log.d("ReplayManager", "queryReplayInfo  onResponse err 2");
        } else {
            // The address is stored even when it is empty, so a later prepare() queries again.
            // Unlike LiveInfoListener, this does not compare against the owner's current liveId.
            owner.replayUrl = result.feed.m3u8;

            if (!TextUtils.isEmpty(owner.replayUrl)) {
                ThreadHelper.runOnUiThread(new ReplayStartTask(this));
            } else {
                Log.d("ReplayManager", "queryReplayInfo  onResponse err 3");
            }
        }
    }

    @Override
    public void onFailure(HttpError error, int code, String msg) {
        Log.d("ReplayManager", "queryReplayInfo  onFailure");
        owner.querying.getAndSet(false);
    }
}
