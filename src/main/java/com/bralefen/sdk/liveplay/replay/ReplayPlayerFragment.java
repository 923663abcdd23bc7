package com.bralefen.sdk.liveplay.replay;

import com.bralefen.sdk.liveplay.player.ReplayPlayer;
import com.bralefen.sdk.liveplay.ui.base.BasePlayFragment;
import com.qihoo.livecloud.view.LiveCloudPlayView;

public class ReplayPlayerFragment extends BasePlayFragment {

    @Override
    public void startPlay(LiveCloudPlayView view) { // 开始播放
        // Order matters: the fragment is attached first, then the view is bound with playInfo.
        ReplayPlayer.onPlaying().attachFragment(this);
        ReplayPlayer.onPlaying().attachView(playInfo, view);
    }

    @Override
    public boolean stopPlay() { // 停止播放
        ReplayPlayer.onPlaying().stopPlayer();
        // The player is stopped first; the result comes from detaching this fragment.
        return ReplayPlayer.onPlaying().detachFragment(this);
    }
}
