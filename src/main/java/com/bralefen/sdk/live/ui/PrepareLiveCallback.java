/*
 * Turns the LiveStartParams from the prepare screen into an Intent for the live screen, then
 * finishes the prepare activity. Glasses mode picks GlassLiveActivity, otherwise LiveActivity, and
 * both get the same extras.
 */
package com.bralefen.sdk.live.ui;

import android.content.Intent;

import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.live.data.LiveStartParams;

class PrepareLiveCallback implements PrepareLiveListener {
    final PrepareLiveActivity activity;

    PrepareLiveCallback(PrepareLiveActivity preparelive) {
        activity = preparelive;
    }

    @Override
    public void onStartLive(LiveStartParams livestartparams) {
        Intent intent = new Intent();
        if (SDKCore.getInstance().isGlassesMode)
            intent.setClass(activity, GlassLiveActivity.class);
        else
            intent.setClass(activity, LiveActivity.class);
        // Each field is copied under a fixed uppercase key; for example, topicId goes under TID
        // and location under LOC. These extras are all this Intent carries to the live screen.
        intent.putExtra("CONTENTS", livestartparams.contents);
        intent.putExtra("IS_CAN_RECORD", livestartparams.canRecord);
        intent.putExtra("SN", livestartparams.sn);
        intent.putExtra("USIGN", livestartparams.usign);
        intent.putExtra("SESSION_ID", livestartparams.sessionId);
        intent.putExtra("IS_CAN_LOCATION", livestartparams.canLocation);
        intent.putExtra("LOC", livestartparams.location);
        intent.putExtra("TID", livestartparams.topicId);
        intent.putExtra("IS_FRONT_CAMERA", livestartparams.frontCamera);
        activity.startActivity(intent);
        activity.finish();
    }
}
