/*
 * Interaction overlay for the anchor's own broadcast, built on BaseInteractFragment. onCreateView
 * finds the tool bar, viewer count, hide switch, flash and camera buttons and the activity label,
 * and sends the three buttons to one InteractClickListener. The LivingController passed to
 * setController is asked about camera and flash support whenever those buttons are shown. setInfo
 * sets up the room: it loads the activity label and registers the LiveMessageChannel made in
 * onCreateView with messageCallback. onDestroy removes that channel by session id. Push events add
 * comments, end the live through the controller, call joinRoom or refresh the viewer count.
 */
package com.bralefen.sdk.live.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjbaseui.dialog.ReportDialog;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.bralefen.sdk.live.R;
import com.bralefen.sdk.liveinteract.fragment.BaseInteractFragment;
import com.bralefen.sdk.liveinteract.label.LiveActivityLabelView;

import java.util.Locale;

public class LiveInteractFragment extends BaseInteractFragment implements LiveInteractListener {

    private LiveToolBar toolBar;
    private TextView peopleNumText;
    private View showHideSwitch;
    /**
     * Text set by LiveMessageChannel. It stays null until onCreateView runs, so every use checks
     * it first.
     */
    TextView labelText;
    View flashTopButton;
    private View switchTopButton;
    LiveActivityLabelView activityLabelView;
    /**
     * Null until setController is called. Each use in this fragment checks for null first.
     */
    LivingController controller;
    private final View.OnClickListener clickListener;

    public LiveInteractFragment() {
        labelText = null;
        // A single listener instance, built here, serves all three top buttons.
        clickListener = new InteractClickListener(this);
    }

    public void setController(LivingController controller) {
        this.controller = controller;
    }

    /**
     * Must run after onCreateView, because activityLabelView and mPartnerMsgChannel are only set
     * there. While they are null, the label load and the channel registration are silently
     * skipped.
     */
    @Override
    public void setInfo(Bundle bundle) {
        super.setInfo(bundle);
        initByRelateID();
        loadActivityLabel(UserUtils.getUserId());
        if (messageCallback != null && mPartnerMsgChannel != null) {
            messageCallback.onCreateLiveChannel(mRelateId, UserUtils.getUserId(), mPartnerMsgChannel);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        setFragmentType(0);
        if (view != null) {
            toolBar = (LiveToolBar) view.findViewById(R.id.live_tool_bar);
            toolBar.setListener(this);
            peopleNumText = (TextView) view.findViewById(R.id.txt_people_num);
            showHideSwitch = view.findViewById(R.id.show_hide_switch);
            showHideSwitch.setOnClickListener(clickListener);
            flashTopButton = view.findViewById(R.id.btn_flash_top);
            flashTopButton.setOnClickListener(clickListener);
            switchTopButton = view.findViewById(R.id.btn_switch_top);
            switchTopButton.setOnClickListener(clickListener);
            activityLabelView = (LiveActivityLabelView) view.findViewById(R.id.activity_label_view);
            activityLabelView.init();
            labelText = (TextView) view.findViewById(R.id.label_text);
            labelText.setVisibility(View.GONE);
            // The channel's session id is its creation time in milliseconds. onDestroy uses this
            // same id to remove it.
            mPartnerMsgChannel = new LiveMessageChannel(this, System.currentTimeMillis());
        }
        // Hidden buttons use INVISIBLE so they keep their space in the layout. The camera switch
        // is hidden only when a controller exists and reports no front camera.
        if (controller != null && !controller.hasFrontCamera() && switchTopButton != null) {
            switchTopButton.setVisibility(View.INVISIBLE);
        }
        if (controller != null && flashTopButton != null) {
            if (!controller.isFlashUnsupported()) {
                flashTopButton.setVisibility(View.VISIBLE);
            } else {
                flashTopButton.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hj_live_interact_fragment;
    }

    @Override
    protected int getLiveTypeValue() {
        return 0;
    }

    public int getWatches() {
        return watches;
    }

    public long getTotalIncome() {
        return mTotalIncome;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    @Override
    public void initOtherViews(String user, String uid) {
    }

    /**
     * Uses toolBar and the buttons without null checks, so it needs onCreateView to have run
     * first. When showing, the camera button appears only with a front camera, and the flash
     * button only when flash is supported; with no controller, flash stays VISIBLE from the line
     * above. Example: show true with a rear-only camera leaves switchTopButton as it was and makes
     * the hide switch INVISIBLE. Hiding turns the hide switch VISIBLE.
     */
    @Override
    protected void showCommentViews(boolean show) {
        int switchVisibility = View.VISIBLE;
        toolBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        peopleNumText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        flashTopButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            if (controller != null && controller.hasFrontCamera()) {
                switchTopButton.setVisibility(View.VISIBLE);
            }
            if (controller != null && !controller.isFlashUnsupported()) {
                flashTopButton.setVisibility(View.VISIBLE);
            } else if (controller != null) {
                flashTopButton.setVisibility(View.INVISIBLE);
            }
        } else {
            switchTopButton.setVisibility(View.INVISIBLE);
            flashTopButton.setVisibility(View.INVISIBLE);
        }
        if (show) {
            switchVisibility = View.INVISIBLE;
        }
        showHideSwitch.setVisibility(switchVisibility);
        // The label is shown only while comments are visible and it has text. When it has no text,
        // its visibility is left unchanged.
        if (labelText != null) {
            if (!isShowComment) {
                labelText.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(labelText.getText())) {
                labelText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadActivityLabel(String uid) {
        if (activityLabelView != null) {
            activityLabelView.setAuchorUid(uid);
            activityLabelView.setLiveId(mRelateId);
            activityLabelView.getInformation(false);
        }
    }

    /**
     * Push types 37 and 43 become comments, and 10001 calls joinRoom. For TYPE_LIVE_END, when the
     * controller is a LivingFragment, restartPlayer runs the live-end path that reports a
     * FocusInfo to its listener. Other types are left to the base class.
     */
    @Override
    protected void beforeHandlePushEvent(ChatBean chatBean) {
        switch (chatBean.type) {
            default:
                break;
            case 37:
            case 43:
                addComment(chatBean);
                break;
            case TYPE_LIVE_END:
                if (controller != null) {
                    controller.restartPlayer();
                }
                break;
            case 10001:
                joinRoom();
                break;
        }
    }

    /**
     * Both online event types rewrite the counter from watches using the default locale, so 128
     * watches shows "128" followed by the fixed suffix character.
     */
    @Override
    protected void afterHandlePushEvent(ChatBean chatBean) {
        switch (chatBean.type) {
            default:
                break;
            case TYPE_ONLINE:
            case TYPE_ONLINE_UPDATE:
                peopleNumText.setText(String.format(Locale.getDefault(), "%d\u4EBA", watches));
                break;
        }
    }


    @Override
    public void share(Activity activity) {
        onClickShare(activity, buildShareBundle());
    }


    /**
     * Fills the share data with the current user as author, using avatar, nickname and id from
     * UserUtils. The live id, sn and title come from the base fields mRelateId, mSN and
     * livingContent.
     */
    private Bundle buildShareBundle() {
        Bundle shareBundle = new Bundle();
        shareBundle.putString("liveID", mRelateId);
        shareBundle.putString("sn", mSN);
        shareBundle.putInt("type", 0);
        shareBundle.putString("title", livingContent);
        shareBundle.putString("cover", UserUtils.getUserAvatar());
        shareBundle.putString("authorNick", UserUtils.getUserNickname());
        shareBundle.putString("UID", UserUtils.getUserId());
        return shareBundle;
    }

    @Override
    public void showComment() {
        onClickCommentButtonWithShow();
    }

    /**
     * Applies the same label rule as showCommentViews. It reads isShowComment after
     * onClickHideComment, so the label and the activity label follow the state that call leaves.
     */
    @Override
    public void hideComment() {
        onClickHideComment();
        if (labelText != null) {
            if (!isShowComment) {
                labelText.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(labelText.getText())) {
                labelText.setVisibility(View.VISIBLE);
            }
        }
        if (activityLabelView != null) {
            activityLabelView.setVisiableShow(isShowComment);
        }
    }

    /**
     * The tool bar icon takes the mute state the controller returns. With no controller, nothing
     * changes.
     */
    @Override
    public void switchMute() {
        if (controller != null) {
            boolean mute = controller.switchMute();
            toolBar.setMute(mute);
        }
    }

    /**
     * The tool bar hides while the comment editor is open. The flash button is shown again both
     * when the editor opens and when it closes, if flash is supported.
     */
    @Override
    protected void onShowCommentEdit(boolean isShown) {
        super.onShowCommentEdit(isShown);
        if (controller != null && flashTopButton != null && !controller.isFlashUnsupported()) {
            flashTopButton.setVisibility(View.VISIBLE);
        }
        toolBar.setVisibility(isShown ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Only state 1 is acted on, and only while the activity is alive and the views and controller
     * exist. The update is posted to the button's queue, so ShowFlashButtonTask changes the view
     * on the UI thread.
     */
    public void onCameraStateChanged(int state) {
        if (state == 1 && getActivity() != null && !getActivity().isFinishing() &&
                controller != null && flashTopButton != null) {
            flashTopButton.post(new ShowFlashButtonTask(this));
        }
    }

    @Override
    public void report(String content) {
        new ReportDialog(getActivity(), content).show();
    }

    @Override
    public void onClickToSay(String nickname) {
        if (mEmojiedit != null) {
            mEmojiedit.setEditTextText((new StringBuilder()).append("@").append(nickname).append(" ").toString());
        }
        onClickCommentButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageCallback != null && mPartnerMsgChannel != null) {
            messageCallback.onDestroyChannel(mPartnerMsgChannel.getSessionID());
        }
    }
}
