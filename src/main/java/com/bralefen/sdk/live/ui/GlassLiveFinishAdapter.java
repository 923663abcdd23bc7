/*
 * Handles end-of-live and live-info events for a GlassLiveActivity. When the live ends, it copies
 * the praise and watch counts from the interact fragment into the FocusInfo, opens
 * LiveFinishAuchorActivity with that info and the total income, and then finishes the activity.
 * Live info is packed into a Bundle and passed to the interact fragment's setInfo.
 */
package com.bralefen.sdk.live.ui;

import android.content.Intent;
import android.os.Bundle;

import com.bralefen.sdk.hjdata.bean.FocusInfo;

class GlassLiveFinishAdapter implements GlassLiveListener {
    final GlassLiveActivity activity;

    GlassLiveFinishAdapter(GlassLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLiveEnd(FocusInfo focusinfo) {
        // Without an interact fragment, the feed keeps its incoming praise and watch counts and no
        // income extra is added.
        if (activity.interactFragment != null) {
            focusinfo.feed.praises = activity.interactFragment.getPraiseNum();
            focusinfo.feed.watches = activity.interactFragment.getWatches();
        }
        Intent intent = new Intent(activity, LiveFinishAuchorActivity.class);
        intent.putExtra("info", focusinfo);
        if (activity.interactFragment != null)
            intent.putExtra("income", activity.interactFragment.getTotalIncome());
        activity.startActivity(intent);
        activity.finish();
        activity.liveFinished = true;
    }

    @Override
    public void onLiveInfo(String liveId, String sn, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        bundle.putString("sn", sn);
        bundle.putString("content", content);
        activity.interactFragment.setInfo(bundle);
    }
}
