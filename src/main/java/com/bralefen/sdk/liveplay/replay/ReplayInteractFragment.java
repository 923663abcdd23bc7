/*
 * Drives the replay overlay: host card, like and share buttons, play/pause, full-screen toggle, a
 * seek bar with remaining time, and a finish screen. Player progress arrives through
 * onProgressUpdate and is posted to the UI thread. There it moves the seek bar and feeds the
 * ReplayManager's play time, so stored comments and viewers follow playback. A user seek goes
 * through ReplaySeekBarListener to both player and manager, and the manager's seek result returns
 * through ReplaySeekListener and ReplayHandler. onGetLiveInfo must run before progress drives the
 * manager, which infoLoaded enforces.
 */
package com.bralefen.sdk.liveplay.replay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralefen.sdk.base.thread.ThreadUtils;
import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.hjbase.utils.TimeUtils;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjbaseui.dialog.ReportDialog;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.hjdata.bean.FocusInfo;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.bralefen.sdk.liveinteract.chat.HostFocusView;
import com.bralefen.sdk.liveinteract.chat.OnHostFocusClickListener;
import com.bralefen.sdk.liveinteract.fragment.BaseInteractFragment;
import com.bralefen.sdk.liveinteract.replay.OnSeekListener;
import com.bralefen.sdk.liveinteract.replay.ReplayControlView;
import com.bralefen.sdk.liveinteract.replay.ReplayManager;
import com.bralefen.sdk.liveinteract.replay.ReplayManagerListener;
import com.bralefen.sdk.liveinteract.replay.WatchTimeRecorder;
import com.bralefen.sdk.liveplay.R;
import com.bralefen.sdk.liveplay.finish.FinishViewListener;
import com.bralefen.sdk.liveplay.finish.LiveFinishView;
import com.bralefen.sdk.liveplay.player.LiveInteractListener;
import com.bralefen.sdk.liveplay.player.PlayController;
import com.bralefen.sdk.user.UserManager;

import java.util.Locale;

/**
 * 回放相关的Fragment，用于展示视频观看界面的评论区及播放控制按钮。
 */
public class ReplayInteractFragment extends BaseInteractFragment implements
        ReplayManagerListener, LiveInteractListener {

    private HostFocusView hostView;

    private TextView shareText;
    private TextView praiseText;

    private ReplayControlView controlView;
    private Button playButton;
    private TextView remainingTimeText;
    private TextView fullButton;
    SeekBar seekBar;
    private RelativeLayout interactRoot;

    private LiveFinishView finishView;

    /**
     * favorited starts from the feed's server value and only becomes true locally; fullScreen
     * flips on each full-button tap.
     */
    private boolean favorited, fullScreen;
    /**
     * Starts false, so the first play-button tap pauses playback.
     */
    private boolean paused;
    /**
     * Keeps updateProgress from driving replayManager until onGetLiveInfo has set publishTime.
     */
    private boolean infoLoaded;
    private long publishTime;
    private WatchTimeRecorder watchRecorder;

    /**
     * Package-private so ReplaySeekBarListener can reposition it; stays null if onCreateView gets
     * no content view.
     */
    ReplayManager replayManager;

    /**
     * These values must equal the case labels 1003 and 1004 in ReplayHandler.
     */
    final int userListMsg = 1003;
    final int chatMsg = 1004;

    /**
     * Last position seen by updateProgress; togglePlayPause resumes from it.
     */
    private int progress = 0;

    /**
     * Set to the ReplayPlayer singleton by ReplayActivity and reset to null in its onDestroy, so
     * every use here checks for null.
     */
    PlayController playController;

    public void setPlayController(PlayController playController) {
        this.playController = playController;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hj_liveplay_fragment_replayinteract;
    }

    @Override
    protected int getLiveTypeValue() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        setFragmentType(2);
        // When super returns null, every view field and replayManager stay null.
        if (contentView != null) {
            hostView = (HostFocusView) contentView.findViewById(R.id.play_host);
            hostView.setOnClickListener(clickListener);
            hostView.setOnHostFocusClickListener(hostFocusListener);

            controlView = (ReplayControlView) contentView.findViewById(R.id.replay_control);
            controlView.setVisibility(View.VISIBLE);
            // The control view's process view is used as the remaining-time label.
            remainingTimeText = controlView.getProcessView();
            seekBar = controlView.getSeekBar();
            seekBar.setOnSeekBarChangeListener(seekBarListener);

            playButton = (Button) contentView.findViewById(R.id.replay_play);
            playButton.setOnClickListener(clickListener);

            fullButton = (TextView) contentView.findViewById(R.id.replay_full);
            fullButton.setOnClickListener(clickListener);

            shareText = (TextView) contentView.findViewById(R.id.replay_forward);
            shareText.setOnClickListener(clickListener);
            updateShareButton(true);

            praiseText = (TextView) contentView.findViewById(R.id.replay_vote_total);
            praiseText.setOnClickListener(clickListener);

            interactRoot = (RelativeLayout) contentView.findViewById(R.id.root_interact);

            finishView = (LiveFinishView) contentView.findViewById(R.id.root_finish_view);
            finishView.setFinishViewListener(finishListener);

            // The manager reports seek results to seekListener and other events to this fragment
            // as ReplayManagerListener.
            replayManager = new ReplayManager();
            replayManager.setOnSeekListener(seekListener);
            replayManager.setListener(this);

            // The current time in milliseconds becomes the session id; onDestroy closes the
            // channel by the same id.
            mPartnerMsgChannel = new ReplayPartnerChannel(this, System.currentTimeMillis());

            setUserProfileFrom(3);
        }

        return contentView;
    }

    /**
     * Host, play button and control bar use INVISIBLE so they keep their layout space, while
     * praise uses GONE.
     */
    @Override
    protected void showCommentViews(boolean show) {
        if (hostView != null) {
            hostView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

        // Share visibility also depends on the global SDK flag, so show=true can still hide it.
        updateShareButton(show);

        praiseText.setVisibility(show ? View.VISIBLE : View.GONE);
        playButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        controlView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    protected void showComment(boolean show) {
        super.showComment(show);
        // The viewer list layout is forced invisible after the base class toggles it, and start
        // does the same.
        mUserLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        mUserLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onGetLiveInfo(FocusInfo info) {
        // With null info or no hostView nothing happens and infoLoaded stays false, so progress
        // never reaches the manager.
        if (info != null && hostView != null) {
            hostView.setData(info);
            hostView.showFocusTip(info.author.followed);
            hostView.setVisibility(View.VISIBLE);

            // Only ever selects the praise button here; a false value leaves its current state
            // unchanged.
            favorited = info.feed.favorited;
            if (favorited) {
                praiseText.setSelected(true);
            }

            if (replayManager != null) {
                replayManager.setLoading(false);
                replayManager.setPlaying(true);
                replayManager.getContentFromMem();
            }

            // Subtitle parsing starts only when the feed carries a non-empty subtitle value.
            if (replayManager != null && !TextUtils.isEmpty(info.feed.subtitle)) {
                replayManager.startParseGzip(info.feed.subtitle);
            }
            // Parsed before infoLoaded is set, so updateProgress never calls setPlayTime with an
            // unset publishTime.
            publishTime = TimeUtils.getTime(info.feed.publishtime, "yyyy-MM-dd HH:mm:ss");

            infoLoaded = true;
        }
    }

    @Override
    public void initOtherViews(String playUrl, String shareUrl) {

    }

    /**
     * When playing it pauses and shows the play icon; when paused it restarts at the saved
     * progress, for example start(42000) after a tick at 42000 ms.
     */
    private void togglePlayPause() {

        if (!paused) {
            if (playController != null) {
                playController.pause();
            }
            playButton.setBackgroundResource(R.drawable.hj_ui_replay_play_seletor);

            if (watchRecorder != null) {
                watchRecorder.onVideoPause();
            }
        } else {

            if (playController != null) {
                playController.start(progress);
            }
            playButton.setBackgroundResource(R.drawable.hj_ui_replay_pause_seletor);

            if (watchRecorder != null) {
                watchRecorder.onVideoRestart();
            }
        }

        // The flag flips even with no controller, keeping the icon and the flag consistent.
        paused = !paused;
    }

    @Override
    protected void onClickPraise() {
        // Liking is one-way: a second tap only shows a toast and no unlike is sent.
        if (!favorited) {
            favorited = true;
            UserManager.getInstance().addFavorite(mRelateId);
            praiseText.setSelected(true);
        } else {
            ToastUtils.showShort(getActivity(), "您已经赞过！");
        }
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.replay_play) {
            togglePlayPause();
        } else if (view.getId() == R.id.replay_full) {
            fullScreen = !fullScreen;
            applyFullScreenMode(fullScreen);
        } else if (view.getId() == R.id.replay_forward) {
            // Casting the view's context requires the button to sit in an Activity context.
            onClickShare((Activity) view.getContext());
        } else if (view.getId() == R.id.replay_vote_total) {
            onClickPraise();
        }
    }

    private void applyFullScreenMode(boolean enabled) {
        // Full screen hides the comment area through showComment(false); leaving it shows the area
        // again.
        showComment(!enabled);
        fullButton.setBackgroundResource(enabled
                ? R.drawable.hj_ui_btn_live_hidedanmaku_selector
                : R.drawable.hj_ui_btn_live_showdanmaku_selector);
    }

    /**
     * 更新播放进度条和剩余时间显示，并同步回放内容的播放时间
     *
     * @param total   视频总长度
     * @param current 当前播放位置
     */
    final void updateProgress(int total, int current) {
        // Stored before the infoLoaded check so pause and resume work even before info arrives.
        this.progress = current;
        if (infoLoaded) {
            if (replayManager != null) {
                replayManager.updatePlayTime(current);
            }
            // setPlayTime is sent only once playback is past zero, for example not at current 0
            // but at current 1500.
            if (current > 0 && replayManager != null) {
                replayManager.setPlayTime(publishTime, total);
            }
        }
        // Max is set before progress because SeekBar clamps progress to the current max.
        seekBar.setMax(total);
        seekBar.setProgress(current);
        if (total > 0) {
            // Integer division floors to seconds: total 60000 and current 59500 give 0, shown as
            // -00:00; total 125000 and current 5000 give 120 seconds.
            int remainingSeconds = (total - current) / 1000;
            String remainingText = remainingSeconds == 0 ? "00:00" : TimeUtils.getTimeBySplite(remainingSeconds, ":");
            remainingTimeText.setText(String.format(Locale.getDefault(), "-%s", remainingText));
        } else {
            // A non-positive total, such as an unknown duration, shows "--" instead of a time.
            remainingTimeText.setText("--");
        }
    }

    @Override
    public void onBufferingUpdate(int progress, int max) {

    }

    /**
     * 在UI线程中更新播放进度{@link #updateProgress(int, int)}
     *
     * @param total   视频总长度
     * @param current 当前播放位置
     */
    @Override
    public void onProgressUpdate(int total, int current) {
        // A new runnable per tick captures that tick's values, since the views must be touched on
        // the UI thread.
        ThreadUtils.runOnUiThread(new ReplayUpdateRunnable(this, total, current));
    }

    @Override
    public void onLoading(boolean loading) {

    }

    @Override
    public void onPlayStart() {

        // Opening the channel reads mAuthorBean, so the author must be set before playback starts.
        if (messageCallback != null && mPartnerMsgChannel != null) {
            messageCallback.onCreateReplayChannel(mRelateId, UserUtils.getUserId(), mAuthorBean.getUid(), mPartnerMsgChannel);
        }
    }

    @Override
    public void onPlayComplete() {
        // The finish screen shows the author with the watches count held by the base fragment.
        showFinishView(true, mAuthorBean, watches);
    }

    /**
     * 展示结束界面的视图
     *
     * @param show        true 显示，false 不显示
     * @param author      主播author对象
     * @param watch_count 参与观看的总人数
     */
    private void showFinishView(boolean show, AuthorBean author, int watch_count) {
        // interactRoot and finishView are always toggled opposite, and author info is refreshed
        // only when showing.
        interactRoot.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            finishView.setAuthorInfo(author, watch_count);
        }
        finishView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickToSay(String liveId) {


    }

    @Override
    public void report(String object_id) {
        ReportDialog dialog = new ReportDialog(getActivity(), object_id);
        dialog.show();
    }

    @Override
    public void onReceiveChatMessage(ChatBean chatBean) {
        if (chatBean != null) {
            onPush(1, chatBean);
        }
    }

    @Override
    protected void updatePraise(ChatBean chatBean) {

    }

    private void updateShareButton(boolean show) {
        // The global SDK flag overrides the caller: if sharing is disabled the button stays GONE.
        if (!SDKCore.getInstance().showShareButton) {
            shareText.setVisibility(View.GONE);
        } else {
            shareText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the channel created in onCreateView, identified by the session id given there.
        if (messageCallback != null && mPartnerMsgChannel != null) {
            messageCallback.onDestroyChannel(mPartnerMsgChannel.getSessionID());
        }

    }

    /**
     * Field initializers run during construction, so these helpers hold this fragment before
     * onCreateView; they only store the reference.
     */
    final Handler handler = new ReplayHandler(this);

    /**
     * Handed to replayManager in onCreateView to receive seek results.
     */
    final OnSeekListener seekListener = new ReplaySeekListener(this);

    private final FinishViewListener finishListener = new ReplayFinishListener(this);

    private final OnHostFocusClickListener hostFocusListener = new ReplayHostFocusListener(this);

    /**
     * Attached to the control view's seek bar in onCreateView.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new ReplaySeekBarListener(this);
}
