/*
 * Player callback for LivingFragment that passes player events to the fragment's GlassLiveListener
 * and interact fragment. Once the player is prepared, it resumes the player. On live end, it
 * builds a FocusInfo from the player session's duration, relate id and balance, with the current
 * user as author. Live info and camera state changes are forwarded only when their target is set.
 */
package com.bralefen.sdk.live.ui;

import android.graphics.SurfaceTexture;

import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.hjdata.bean.FeedInfo;
import com.bralefen.sdk.hjdata.bean.FocusInfo;
import com.bralefen.sdk.live.data.LivingSession;
import com.bralefen.sdk.live.player.SimplePlayerCallback;

class LivingCallback extends SimplePlayerCallback {
    final LivingFragment livingFragment;

    LivingCallback(LivingFragment livingfragment) {
        livingFragment = livingfragment;
    }

    @Override
    public void onPrepared(boolean prepared, SurfaceTexture surfaceTexture, int width, int height) {
        if (prepared) {
            livingFragment.livingPlayer.resume();
        }
    }

    @Override
    public void onLiveEnd() {
        LivingSession livingsession = livingFragment.livingPlayer.getSession();
        FocusInfo focusinfo = new FocusInfo();
        focusinfo.feed = new FeedInfo();
        focusinfo.feed.duration = livingsession.duration;
        focusinfo.feed.relateid = livingsession.relateId;
        focusinfo.author = AuthorBean.createFromUser();
        // Long.valueOf throws for a null or non-numeric balance. The catch then leaves
        // author.balance unchanged and only prints the trace, so the live end is still reported.
        try {
            focusinfo.author.balance = Long.valueOf(livingsession.balance);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (livingFragment.listener != null) {
            livingFragment.listener.onLiveEnd(focusinfo);
        }
    }

    @Override
    public void onLiveInfo(String liveId, String sn, String content) {
        if (livingFragment.listener != null) {
            livingFragment.listener.onLiveInfo(liveId, sn, content);
        }
    }

    @Override
    public void onCameraStateChanged(int state) {
        if (livingFragment.interactFragment != null) {
            livingFragment.interactFragment.onCameraStateChanged(state);
        }
    }
}
