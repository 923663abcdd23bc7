/*
 * Binds the LivePlayer singleton to the play view from the base fragment and stops it on back.
 */
package com.bralefen.sdk.liveplay.liveplay;

import com.bralefen.sdk.liveplay.player.LivePlayer;
import com.bralefen.sdk.liveplay.ui.base.BasePlayFragment;
import com.qihoo.livecloud.view.LiveCloudPlayView;

public class LivePlayerFragment extends BasePlayFragment {

    @Override
    public void attachPlayView(LiveCloudPlayView pPlayView) {
        // The listener is registered before init runs.
        LivePlayer.getInstance().addListener(this);
        LivePlayer.getInstance().init(args, pPlayView);

    }

    @Override
    public boolean handleBack() {
        LivePlayer.getInstance().stop();
        LivePlayer.getInstance().removeListener(this);
        // Returning true consumes the back press after stopping playback and unregistering.
        return true;
    }


}
