package com.bralefen.sdk.liveplay.replay;

import com.bralefen.sdk.liveplay.player.ReplayPlayer;
import com.bralefen.sdk.liveplay.ui.base.BasePlayFragment;
import com.qihoo.livecloud.view.LiveCloudPlayView;

public class ReplayPlayerFragment extends BasePlayFragment {

    @Override
    public void attachPlayView(LiveCloudPlayView view) { // 开始播放
        // Order matters: the fragment is attached first, then the view is bound with args.
        ReplayPlayer.getInstance().addListener(this);
        ReplayPlayer.getInstance().init(args, view);
    }

    @Override
    public boolean handleBack() { // 停止播放
        ReplayPlayer.getInstance().stop();
        // The player is stopped first; the result comes from detaching this fragment.
        return ReplayPlayer.getInstance().removeListener(this);
    }
}
