/*
 * Drives a live room's overlay. setInfo picks the id, and onActivityCreated calls start, which
 * fetches the live's info and host. On success the subclass gets onGetLiveInfo and initOtherViews,
 * and unless the fragment type is 2 a polling loop begins on the main-thread handler. Each poll
 * reply advances the shared offset and feeds every message through onPush to the comment list, the
 * counters and the viewer avatars, then schedules the next request 2 s later; a live-end message
 * or onDestroy clears the polling flag and ends this. Sending a comment triggers an immediate poll
 * when none is in flight, and clicks go to subclass hooks or SDK callbacks.
 */
package com.bralefen.sdk.liveinteract.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.partner.PartnerMessageCallback;
import com.bralefen.sdk.hjbase.partner.PartnerMsgChannel;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.hjdata.bean.FocusInfo;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.bralefen.sdk.liveinteract.chat.ChatListBean;
import com.bralefen.sdk.liveinteract.chat.ChatManager;
import com.bralefen.sdk.liveinteract.chat.EmojiEditView;
import com.bralefen.sdk.liveinteract.gift.grabredpackage.GrabPackageController;
import com.bralefen.sdk.liveinteract.gift.view.GiftDialog;
import com.bralefen.sdk.liveplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay shared by the watch, replay and host screens: it loads the live's info and host, shows
 * the comments (polled from the room while live), sends comments, and hands clicks and pushed
 * messages to the subclass.
 */
public abstract class BaseInteractFragment extends Fragment {
    /** Asked to close the screen. */
    public interface InteractListener {
        void onInvokeClose();
    }

    /** Message types in the room. */
    protected static final int TYPE_COMMENT = 1, TYPE_LIVE_END = 3, TYPE_GIFT = 5, TYPE_ONLINE = 10,
            TYPE_ONLINE_UPDATE = 16, TYPE_PRAISE = 8, TYPE_RED_PACKET = 28;
    /**
     * The what codes handled by mMainHandler; onDestroy removes every pending message, these
     * included.
     */
    protected static final int MSG_POLL = 1235, MSG_REFRESH_INFO = 1236;

    protected String mRelateId;
    protected String mSN;
    protected String livingContent;
    protected AuthorBean mAuthorBean;
    protected int watches;
    protected int praiseNum;
    protected long mTotalIncome;
    public boolean isShowComment = true;
    protected PartnerMsgChannel mPartnerMsgChannel;
    protected PartnerMessageCallback messageCallback = SDKCore.getInstance().messageCallback;
    public ChatManager mChatManager;
    protected EmojiEditView mEmojiedit;
    protected View mUserLayout;
    public final List<AuthorBean> mUserList = new ArrayList<>();
    protected UserListAdapter mListAdapterUserListRecycleView;
    private ListView chatList;
    private int fragmentType;
    private int userProfileFrom;
    /**
     * Offset from the last poll reply, sent back with the next poll; it is empty before the first
     * reply and is kept when a reply carries no offset.
     */
    private String chatOffset = "";
    /**
     * True from joinRoom until a live-end message or onDestroy; scheduleNextPoll checks it, so
     * clearing it ends the loop once the current request returns.
     */
    private boolean polling;
    /**
     * True while a poll request is out; onCommentSent reads it so that an early poll is never
     * started beside a request that will reschedule on its own.
     */
    private boolean pollInFlight;
    private final List<InteractListener> listeners = new ArrayList<>();

    /**
     * Bound to the main looper, so delayed polls and info retries run on the UI thread where views
     * may be touched.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_POLL) {
                pollMessages();
            } else if (msg.what == MSG_REFRESH_INFO) {
                initByRelateID();
            }
        }
    };

    protected final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    };

    protected abstract int getLayoutId();

    protected abstract int getLiveTypeValue();

    protected abstract void showCommentViews(boolean visible);

    protected void onGetLiveInfo(FocusInfo focusInfo) {
    }

    public abstract void initOtherViews(String user, String uid);

    public abstract void onClickToSay(String nickname);

    public abstract void report(String uid);

    protected void onViewClick(View view) {
    }

    protected void beforeHandlePushEvent(ChatBean chatBean) {
    }

    protected void afterHandlePushEvent(ChatBean chatBean) {
    }

    /**
     * A liveId wins and replayId is only the fallback: with liveId empty and replayId "r1",
     * mRelateId becomes "r1". Call this before start, since an empty id makes initByRelateID do
     * nothing.
     */
    public void setInfo(Bundle bundle) {
        mRelateId = bundle.getString("liveId");
        if (TextUtils.isEmpty(mRelateId)) {
            mRelateId = bundle.getString("replayId");
        }
        mSN = bundle.getString("sn");
        livingContent = bundle.getString("content");
    }

    public void addListener(InteractListener listener) {
        listeners.add(listener);
    }

    public void notifyInvokeClose() {
        // Iterates a copy, so a listener that adds another listener during the callback does not
        // break the loop.
        for (InteractListener listener : new ArrayList<>(listeners)) {
            listener.onInvokeClose();
        }
    }

    protected void setFragmentType(int type) {
        fragmentType = type;
    }

    protected void setUserProfileFrom(int from) {
        userProfileFrom = from;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        chatList = (ListView) v.findViewById(R.id.chat_list);
        mChatManager = new ChatManager(chatList);
        // A tap on a row goes to onClickComment, which grabs a red packet or answers the sender.
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickComment(mChatManager.getItem(position));
            }
        });
        // Returning true consumes the long press, so the row's click does not also fire; a message
        // without a sender is not reported.
        chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ChatBean bean = mChatManager.getItem(position);
                if (bean.sender != null) {
                    report(bean.sender.uid);
                }
                return true;
            }
        });
        mUserLayout = v.findViewById(R.id.layout_user_list);
        android.support.v7.widget.RecyclerView userList = (android.support.v7.widget.RecyclerView) v.findViewById(R.id.user_list);
        userList.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getActivity(),
                android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps this same list object, so later changes to mUserList show once
        // notifyDataSetChanged is called.
        mListAdapterUserListRecycleView = new UserListAdapter(mUserList);
        userList.setAdapter(mListAdapterUserListRecycleView);
        mEmojiedit = (EmojiEditView) v.findViewById(R.id.emoji_edit);
        // The editor stays hidden until onShowCommentEdit(true).
        mEmojiedit.setVisibility(View.GONE);
        mEmojiedit.setOnSendListener(new EmojiEditView.OnSendListener() {
            @Override
            public void onSend(String text) {
                sendComment(text);
                onShowCommentEdit(false);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views the subclass fills in initOtherViews already exist
        // when the info arrives.
        start(getActivity());
    }

    /** Loads the live's info; once it is known the room's messages follow (not on a replay). */
    public void start(Context context) {
        initByRelateID();
    }

    /** (Re)loads the live's info and host for mRelateId. */
    protected void initByRelateID() {
        // Without an id nothing is requested and no retry is scheduled.
        if (TextUtils.isEmpty(mRelateId)) {
            return;
        }
        String url = String.format("%s&relateid=%s", HttpConstant.FEED.getFeed, mRelateId);
        HttpClient.addRequest(new ModelRequest<FocusInfo>(url, FocusInfo.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                onLiveInfo((FocusInfo) result);
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                if (getActivity() != null) {
                    // A failed load is retried every 2 s through MSG_REFRESH_INFO for as long as
                    // the fragment is attached; each retry can fail and reschedule again.
                    mMainHandler.sendEmptyMessageDelayed(MSG_REFRESH_INFO, 2000);
                }
            }
        }));
    }

    final void onLiveInfo(FocusInfo info) {
        // A reply arriving after detach, or a null result, changes nothing.
        if (getActivity() == null || info == null) {
            return;
        }
        mAuthorBean = info.author;
        // Without a feed, watches and praiseNum keep their previous values.
        if (info.feed != null) {
            watches = info.feed.watches;
            praiseNum = info.feed.praises;
        }
        onGetLiveInfo(info);
        if (mAuthorBean != null) {
            initOtherViews(mAuthorBean.nickname, mAuthorBean.uid);
        }
        // Repeated info loads call joinRoom each time, but its polling check stops a second loop
        // from starting.
        if (fragmentType != 2) {
            joinRoom();
        }
    }

    /** Starts polling the room's messages. */
    protected void joinRoom() {
        if (!polling && !TextUtils.isEmpty(mRelateId)) {
            polling = true;
            pollMessages();
        }
    }

    private void pollMessages() {
        pollInFlight = true;
        // On the first poll chatOffset is empty, giving a URL ending in "&relateid=<id>&offset=".
        String url = String.format("%s&relateid=%s&offset=%s", HttpConstant.FEED.messageCheck, mRelateId, chatOffset);
        HttpClient.addRequest(new ModelRequest<ChatListBean>(url, ChatListBean.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                pollInFlight = false;
                onMessages((ChatListBean) result);
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                // A failed poll is retried after the same 2 s delay, so the loop survives network
                // errors while polling stays true.
                pollInFlight = false;
                scheduleNextPoll();
            }
        }));
    }

    final void onMessages(ChatListBean bean) {
        // Returning without scheduling means a reply that arrives after detach ends the loop.
        if (getActivity() == null) {
            return;
        }
        if (bean.offset != null) {
            chatOffset = bean.offset;
        }
        if (bean.list != null) {
            for (ChatBean chat : bean.list) {
                // Messages are applied in list order. A live-end message clears polling mid-batch,
                // but the rest of the batch is still handled; only the next poll is skipped.
                onPush(1, chat);
            }
        }
        scheduleNextPoll();
    }

    private void scheduleNextPoll() {
        if (polling) {
            // Fixed 2000 ms between the end of one poll and the start of the next.
            mMainHandler.sendEmptyMessageDelayed(MSG_POLL, 2000);
        }
    }

    /** Sends a comment to the room; it shows when the room's messages come back. */
    protected void sendComment(String text) {
        // The reply is passed to onCommentSent, and only a failure is shown to the user.
        GenericRequest<ChatListBean> request = new GenericRequest<>(HttpConstant.FEED.commentFeed, ChatListBean.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                onCommentSent((ChatListBean) result);
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                if (getActivity() != null) {
                    // Shows the server's message, or the fixed fallback text when it is empty.
                    ToastUtils.showShort(getActivity(), TextUtils.isEmpty(msg) ? "发送失败" : msg);
                }
            }
        });
        request.addSecurityPostParameter("relateid", mRelateId);
        request.addSecurityPostParameter("text", text);
        HttpClient.addRequest(request);
    }

    final void onCommentSent(ChatListBean bean) {
        // If polling is on and no request is out, the pending delayed poll is dropped and one is
        // sent at once, so the new comment comes back without waiting up to 2 s. If a request is
        // in flight, its own reply schedules the next poll.
        if (polling && !pollInFlight) {
            mMainHandler.removeMessages(MSG_POLL);
            pollMessages();
        }
    }

    /** A message from the room (or from a replay's record). */
    protected void onPush(int from, ChatBean chatBean) {
        beforeHandlePushEvent(chatBean);
        // The before and after hooks run for every message, whatever its type.
        switch (chatBean.type) {
            case TYPE_COMMENT:
            case TYPE_GIFT:
            case TYPE_RED_PACKET:
                addComment(chatBean);
                break;
            case TYPE_PRAISE:
                updatePraise(chatBean);
                break;
            case TYPE_ONLINE:
            case TYPE_ONLINE_UPDATE:
                updateOnlinePeople(chatBean);
                break;
            case TYPE_LIVE_END:
                // Stops the loop: scheduleNextPoll posts nothing after this batch.
                polling = false;
                break;
        }
        afterHandlePushEvent(chatBean);
    }

    protected void addComment(ChatBean chatBean) {
        if (mChatManager != null) {
            mChatManager.addCommentData(chatBean);
        }
    }

    protected void updatePraise(ChatBean chatBean) {
        // Adds one per praise message; nothing in the message is read.
        praiseNum++;
    }

    public void updateOnlinePeople(ChatBean bean) {
        // watches is overwritten by every online message, even when the sender is already listed.
        watches = bean.watches;
        if (bean.sender != null && !containsUser(bean.sender.uid)) {
            // New viewers go to the front, so the newest avatar shows first; a uid already present
            // is not added twice.
            mUserList.add(0, bean.sender);
            mListAdapterUserListRecycleView.notifyDataSetChanged();
        }
    }

    private boolean containsUser(String uid) {
        for (AuthorBean user : mUserList) {
            // TextUtils.equals treats two null uids as equal, so at most one viewer without a uid
            // is kept.
            if (TextUtils.equals(user.uid, uid)) {
                return true;
            }
        }
        return false;
    }

    /** A tapped comment: a red packet is grabbed, any other answers its sender. */
    private void onClickComment(ChatBean bean) {
        // A red-packet message without redBean falls through to the sender branch like a plain
        // comment.
        if (bean.type == TYPE_RED_PACKET && bean.redBean != null) {
            // A new controller is built for each tap.
            new GrabPackageController(getActivity(), mRelateId).onPackageReceived(bean);
        } else if (bean.sender != null) {
            onClickToSay(bean.sender.nickname);
        }
    }

    protected void showComment(boolean show) {
        // INVISIBLE rather than GONE, so the hidden views keep their space in the layout.
        chatList.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mUserLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        showCommentViews(show);
    }

    public void onClickHideComment() {
        isShowComment = !isShowComment;
        showComment(isShowComment);
    }

    protected void onClickCommentButton() {
        onShowCommentEdit(true);
    }

    protected void onClickCommentButtonWithShow() {
        // Brings the comments back first if they were hidden, so the editor never opens over a
        // hidden list.
        if (!isShowComment) {
            isShowComment = true;
            showComment(true);
        }
        onClickCommentButton();
    }

    protected void onShowCommentEdit(boolean show) {
        mEmojiedit.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Focus goes to the text field on open; closing hides the soft keyboard.
            mEmojiedit.getEditText().requestFocus();
        } else {
            com.bralefen.sdk.hjbase.utils.Utils.hideImm(mEmojiedit.getEditText());
        }
    }

    protected void onClickPresentGift() {
        // Opens the gift panel with the balance; with a null callback, cancelling the dialog does
        // nothing further.
        new GiftDialog(getActivity()).setup(true, null);
    }

    /** The host's card is the partner's: its card callback shows it. */
    public void onClickHostView() {
        if (mAuthorBean == null) {
            return;
        }
        if (SDKCore.getInstance().profileCardCallback != null) {
            // Only "F" in any case maps to 2; "m", an empty string or null all map to 1.
            int gender = "F".equalsIgnoreCase(mAuthorBean.gender) ? 2 : 1;
            SDKCore.getInstance().profileCardCallback.showDialog(getActivity(), mAuthorBean.uid, mAuthorBean.nickname,
                    mAuthorBean.avatar, mAuthorBean.followers, mAuthorBean.level, gender);
        }
    }

    protected void onClickPraise() {
        // Sent without a listener, so the reply is ignored; praiseNum rises at once and stays
        // raised even if the request fails.
        GenericRequest<FocusInfo> request = new GenericRequest<>(HttpConstant.FEED.praiseFeed, null);
        request.addSecurityPostParameter("relateid", mRelateId);
        HttpClient.addRequest(request);
        praiseNum++;
    }

    protected void onClickShare(Activity activity) {
        Bundle bundle = new Bundle();
        // Bundle passed to the share callback: the id, sn and the subclass's live type value.
        bundle.putString("liveID", mRelateId);
        bundle.putString("sn", mSN);
        bundle.putInt("type", getLiveTypeValue());
        onClickShare(activity, bundle);
    }

    /** Sharing is the partner's: without its callback nothing is shared. */
    protected void onClickShare(Activity activity, Bundle bundle) {
        // Without a share callback only a toast is shown.
        if (SDKCore.getInstance().mShareActionCallback != null) {
            SDKCore.getInstance().mShareActionCallback.onCustomH5Share(activity, bundle, null);
        } else {
            ToastUtils.showShort(activity, "暂不支持分享");
        }
    }

    @Override
    public void onDestroy() {
        // polling is cleared before pending messages are removed, so a poll reply already on its
        // way cannot schedule another one.
        polling = false;
        mMainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Player events that a subclass does not use.

    public void onPlayStart() {
    }

    /**
     * Player hooks default to doing nothing; a subclass overrides the ones it needs.
     */
    public void startLivePlayChannel() {
    }

    public void onPlayComplete() {
    }

    public void showFinishView(boolean visible) {
    }

    public void onProgressUpdate(int total, int current) {
    }

    public void onBufferingUpdate(int progress, int max) {
    }

    public void onLoading(boolean loading) {
    }

    public void onPlayerPaused() {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onCountUpdate(int online, int user_count) {
    }

    /** The viewers' avatars. */
    public static class UserListAdapter extends android.support.v7.widget.RecyclerView.Adapter<UserListAdapter.Holder> {
        /**
         * The fragment's own mUserList, shared rather than copied.
         */
        private final List<AuthorBean> users;

        UserListAdapter(List<AuthorBean> users) {
            this.users = users;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_interact_adapter_user_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Each bind loads only the avatar of the user at that position.
            com.bralefen.sdk.imageloader.ImageHelper.displayImage(users.get(position).avatar,
                    (android.widget.ImageView) holder.itemView.findViewById(R.id.img_user_head));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        static class Holder extends android.support.v7.widget.RecyclerView.ViewHolder {
            Holder(View itemView) {
                super(itemView);
            }
        }
    }
}
