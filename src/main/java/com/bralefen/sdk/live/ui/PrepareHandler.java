/*
 * Handler for message 100, which runs the glasses-mode auto start of PrepareLivingFragment. If the
 * player is already prepared, the live starts. Otherwise prepare is called again and the check
 * repeats three seconds later. Once the retries run out, it shows a network toast, releases the
 * player and finishes the activity. A null player finishes the activity at once.
 */
package com.bralefen.sdk.live.ui;

import android.os.Handler;
import android.os.Message;

import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.live.R;

class PrepareHandler extends Handler {
    final PrepareLivingFragment fragment;

    PrepareHandler(PrepareLivingFragment preparelivingfragment) {
        fragment = preparelivingfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                break;
            case 100:
                if (fragment.player == null) {
                    fragment.getActivity().finish();
                    break;
                }
                if (fragment.player.isPrepared()) {
                    fragment.startLive();
                    break;
                }
                // Retry preparing up to three times before giving up
                if (fragment.retryCount++ < 3) {
                    fragment.player.prepare();
                    sendEmptyMessageDelayed(100, 3000);
                    break;
                }
                ToastUtils.showShort(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.hj_ui_network_disabled));
                fragment.player.release();
                fragment.getActivity().finish();
                break;
        }
    }
}
