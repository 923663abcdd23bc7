/*
 * Applies seek results sent by ReplaySeekListener to the fragment's viewer list and chat manager.
 * The message codes 1003 and 1004 match the fragment's userListMsg and chatMsg. It is built with
 * the no-argument Handler constructor as a fragment field, so it runs on the looper of the thread
 * that creates the fragment.
 */
package com.bralefen.sdk.liveplay.replay;

import android.os.Handler;
import android.os.Message;

import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.imchat.push.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收{@link com.bralefen.sdk.liveinteract.replay.OnSeekListener}发出的消息，更新观众列表和评论
 */
class ReplayHandler extends Handler {

    final ReplayInteractFragment interactFragment;

    ReplayHandler(ReplayInteractFragment fragment) {
        interactFragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003: {
                // Clear then addAll replaces the viewer list with the one for the new position
                // instead of merging; arg2 carries the total passed by the seek listener.
                interactFragment.mUserList.clear();
                ArrayList<AuthorBean> users = (ArrayList<AuthorBean>) msg.obj;
                interactFragment.mUserList.addAll(users);
                interactFragment.mChatManager.setBasePeopleCount(msg.arg2);
                break;
            }

            case 1004: {
                // Comments are appended, not replaced; ReplaySeekBarListener clears the chat
                // manager before seeking so old and new positions do not mix.
                List<ChatBean> comments = (List<ChatBean>) msg.obj;
                interactFragment.mChatManager.setBaseChatCount(msg.arg1);
                interactFragment.mChatManager.addCommentData(comments);
                break;
            }
        }
    }
}
