package com.bralefen.sdk.live.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Pauses the live during a call or with the screen off, and resumes it when the call ends.
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final LivingFragment fragment;

    PhoneStateReceiver(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.livingPlayer == null) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            fragment.livingPlayer.resume();
        } else {
            fragment.livingPlayer.pause();
        }
    }
}
