/*
 * Runs the overlay drawn above the live video: host header, share, comment, gift and clear-screen
 * buttons, an activity label, a text label fed by partner messages, and the finish panel.
 * onCreateView wires the views and creates the partner channel with a session id taken from the
 * current time. startLivePlayChannel hands that channel to the message callback, and onDestroy
 * tears it down by the same id. Push events and showFinishView both reach updateFinishView, which
 * swaps the interactive root for the finish panel. Share and gift visibility pass through SDKCore
 * flags on every update.
 */
package com.bralefen.sdk.liveplay.liveplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjbaseui.dialog.ReportDialog;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.hjdata.bean.FocusInfo;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.bralefen.sdk.liveinteract.chat.HostFocusView;
import com.bralefen.sdk.liveinteract.chat.OnHostFocusClickListener;
import com.bralefen.sdk.liveinteract.fragment.BaseInteractFragment;
import com.bralefen.sdk.liveinteract.label.LiveActivityLabelView;
import com.bralefen.sdk.liveplay.R;
import com.bralefen.sdk.liveplay.finish.FinishViewListener;
import com.bralefen.sdk.liveplay.finish.LiveFinishView;
import com.bralefen.sdk.liveplay.player.LiveInteractListener;

public class LiveInteractFragment extends BaseInteractFragment implements LiveInteractListener {

    private static final String TAG = LiveInteractFragment.class.getSimpleName();

	private HostFocusView hostView;

	private Button shareButton;

	private Button commentButton;

	private Button giftButton;

	private Button hideCommentButton;

    private RelativeLayout interactRoot;

	private LiveFinishView finishView;

	private ViewPropertyAnimator hideCommentAnimator;

    private LiveActivityLabelView activityLabelView = null;
    /**
     * Package-private because LivePartnerChannel sets its text and visibility directly.
     */
    TextView labelText = null;

    /**
     * updateShareButton sets this to false when sharing is off, and nothing here sets it back, so
     * from then on the clear-screen button stops sliding.
     */
    private boolean animEnabled = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
        // Called before the null check, so the fragment type is set even when the base class
        // returns no view.
        setFragmentType(1);
		if (v == null) {
			return null;
		}
		hostView = (HostFocusView) v.findViewById(R.id.play_host);
		hostView.setOnClickListener(clickListener);
		hostView.setOnHostFocusClickListener(hostFocusListener);

		shareButton = (Button) v.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(clickListener);

		commentButton = (Button) v.findViewById(R.id.btn_comment);
		commentButton.setOnClickListener(clickListener);

		giftButton = (Button) v.findViewById(R.id.btn_present_gift);
		giftButton.setOnClickListener(clickListener);
		// The first pass applies the SDKCore gift flag before any visibility toggle happens.
		updateGiftButton(true);

		hideCommentButton = (Button) v.findViewById(R.id.btn_hide_comment);
		hideCommentButton.setOnClickListener(clickListener);
		// One animator is cached and reused; each animateHideButton call retargets its
		// translationX.
		hideCommentAnimator = hideCommentButton.animate();

        interactRoot = (RelativeLayout) v.findViewById(R.id.root_interact);

        finishView = (LiveFinishView) v.findViewById(R.id.root_finish_view);

        finishView.setFinishViewListener(finishListener);

		// MSG_REFRESH_INFO is posted to the main handler 300000 ms (5 minutes) after the view is
		// created.
		mMainHandler.sendEmptyMessageDelayed(MSG_REFRESH_INFO, 300000);

        activityLabelView = (LiveActivityLabelView) v.findViewById(R.id.activity_label_view);
        activityLabelView.init();

        labelText = (TextView) v.findViewById(R.id.label_text);
        labelText.setVisibility(View.GONE);

        // The session id is the creation time in milliseconds; onDestroy reads it back through
        // getSessionID to remove the channel.
        mPartnerMsgChannel = new LivePartnerChannel(this, System.currentTimeMillis());

        // Runs after hideCommentButton is assigned, because with sharing disabled it rewrites that
        // button's layout params.
        updateShareButton(true);
		return v;
	}

    /**
     * Relies on mRelateId being set already; the label view is given the author uid and live id
     * before it fetches.
     */
    private void loadAuthorLabel(String uid){
        if (activityLabelView != null) {
            activityLabelView.setAuchorUid(uid);
            activityLabelView.setLiveId(mRelateId);
            activityLabelView.getInformation(false);
        }
    }

	@Override
	protected void showCommentViews(boolean visible) {
		// INVISIBLE rather than GONE keeps the space, so the other views in the layout do not
		// shift.
		hostView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		updateShareButton(visible);
		commentButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		updateGiftButton(visible);
		hideCommentButton
                .setBackgroundResource(visible ? R.drawable.hj_ui_btn_live_clear_screen_op_selector
                        : R.drawable.hj_ui_btn_live_clear_screen_selector);


        if (activityLabelView != null) {
            activityLabelView.setVisiableShow(visible);
        }

        // The label comes back only when a partner message has already left text in it; empty text
        // keeps it hidden.
        if (labelText != null) {
            if (!isShowComment){
                labelText.setVisibility(View.GONE);
            }else if (!TextUtils.isEmpty(labelText.getText())){
                labelText.setVisibility(View.VISIBLE);
            }
        }
        animateHideButton(visible);
	}

	@Override
	protected int getLiveTypeValue() {
		return 0;
	}

	@Override
	public void updateOnlinePeople(ChatBean bean) {
		super.updateOnlinePeople(bean);
		if (hostView != null) {
			// watches holds the count the base class has just updated in super.updateOnlinePeople.
			hostView.setTime(String.valueOf(watches)+"人");
		}
	}

	@Override
	protected void onGetLiveInfo(FocusInfo focusInfo) {
		if (focusInfo != null && hostView != null) {
			hostView.setData(focusInfo);
			// Whether the focus tip shows comes from the author's followed flag.
			hostView.showFocusTip(focusInfo.author.followed);
			hostView.setVisibility(View.VISIBLE);

		}
	}
	@Override
	public void initOtherViews(String user, String uid) {
        loadAuthorLabel(uid);
	}

	@Override
	protected void onShowCommentEdit(boolean show) {
		super.onShowCommentEdit(show);
		// While the comment editor is open the action buttons are hidden; share and gift still
		// pass through their SDKCore gates.
		commentButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		updateShareButton(!show);
		updateGiftButton(!show);
		hideCommentButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
	}

    private void animateHideButton(boolean visible) {
        if (animEnabled) {
            if (visible) {
                hideCommentAnimator.translationX(0);
                hideCommentAnimator.setDuration(200);
                hideCommentAnimator.start();
            } else {
                // Slides the button right by its own width plus its right margin, e.g. 120 px wide
                // with a 30 px margin gives translationX 150. Before layout getWidth is 0, so only
                // the margin applies.
                hideCommentAnimator.translationX(hideCommentButton.getWidth() +
                                                 ((RelativeLayout.LayoutParams) hideCommentButton.getLayoutParams()).rightMargin);
                hideCommentAnimator.setDuration(200);
                hideCommentAnimator.start();
            }
        }
    }

	@Override
	protected void onViewClick(View view) {
		if (view.getId() == R.id.btn_comment) {
			onClickCommentButtonWithShow();
		} else if (view.getId() == R.id.btn_present_gift) {
			onClickPresentGift();
		} else if (view.getId() == R.id.btn_hide_comment) {
			onClickHideComment();
		} else if(view.getId() == R.id.play_host) {
            onClickHostView();
        }
	}

    @Override
    public void onCountUpdate(int online, int user_count) {

    }


    @Override
    public void startLivePlayChannel() {

        // Does nothing until both the callback and the channel exist; mAuthorBean must be set
        // because its uid is read here.
        if (messageCallback != null && mPartnerMsgChannel != null) {
            messageCallback.onCreateLivePlayChannel(mRelateId, UserUtils.getUserId(),
                                                    mAuthorBean.getUid(), mPartnerMsgChannel);
        }
    }

    @Override
    public void onPlayerPaused() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void showFinishView(boolean visible){
        updateFinishView(visible, mAuthorBean, watches);
    }

    /**
     * The interact root and the finish panel are always shown in opposite states. Author data is
     * pushed only when showing the panel, so hiding it keeps the last values.
     */
    private void updateFinishView(boolean finish, AuthorBean authorBean, int watchNum) {
        interactRoot.setVisibility(finish ? View.GONE : View.VISIBLE);
        if (finish) {
            finishView.setAuthorInfo(authorBean, watchNum);
        }
        finishView.setVisibility(finish ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickToSay(String strNick){
        if(mEmojiedit != null){
            // Fills the editor with "@nick " followed by a space, then opens comment input.
            mEmojiedit.setEditTextText("@" + strNick + " ");
        }
        onClickCommentButton();
    }

    @Override
    public void report(String url){
        new ReportDialog(getActivity(), url).show();
    }

    @Override
    protected void afterHandlePushEvent(ChatBean chatBean){
        // An end-of-live push shows the finish panel with the current count. For type 37, if the
        // anchor uid equals the current user the activity finishes; otherwise the user list
        // refreshes and the bean is added to chat. Other types are ignored here.
        switch (chatBean.type){
            case TYPE_LIVE_END:
                updateFinishView(true, mAuthorBean, watches);
                break;
            case 37:
                if (UserUtils.getUserId().equals(chatBean.anchorBean.uid)) {
                    getActivity().finish();
                }
                else {
                    if(mListAdapterUserListRecycleView != null){
                        mListAdapterUserListRecycleView.notifyDataSetChanged();
                    }
                    if(mChatManager != null) {
                        mChatManager.addCommentData(chatBean);
                    }
                }
                break;

        }
    }

    /**
     * Created with the fragment so it already exists when onCreateView registers it on the finish
     * panel.
     */
    private final FinishViewListener finishListener = new FinishCloseListener(this);

    private void updateGiftButton(boolean visible) {
        // The flag is read on every call, so a disabled gift button stays GONE whatever visible
        // is.
        if (!SDKCore.getInstance().showGiftView) {
            giftButton.setVisibility(View.GONE);
        }
        else {
            giftButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void updateShareButton(boolean visible) {
        // With sharing off, the clear-screen button is pinned to the parent's right edge and its
        // slide animation is switched off for good.
        if (!SDKCore.getInstance().showShareButton) {
            shareButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hideCommentButton
                    .getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            hideCommentButton.setLayoutParams(lp);
            animEnabled = false;
        }
        else {
            shareButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityLabelView != null) {
            activityLabelView.reset();
        }
        // Removes the channel by the session id set in onCreateView; skipped if no channel or
        // callback was ever set up.
        if (messageCallback != null && mPartnerMsgChannel != null) {
            messageCallback.onDestroyChannel(mPartnerMsgChannel.getSessionID());
        }
    }

    private final OnHostFocusClickListener hostFocusListener = new HostFocusListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.hj_liveplay_fragment_liveinteract;
    }

}
