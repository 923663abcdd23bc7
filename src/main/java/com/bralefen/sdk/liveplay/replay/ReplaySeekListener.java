/*
 * Turns a ReplayManager seek result into two handler messages so the lists change on the handler's
 * thread. A viewer message carries users, people count and total. A comment message then carries
 * chats and the chat start count. Sent in this order, the viewer update is handled first.
 */
package com.bralefen.sdk.liveplay.replay;

import android.os.Message;

import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.imchat.push.bean.ChatBean;
import com.bralefen.sdk.liveinteract.replay.OnSeekListener;

import java.util.List;

class ReplaySeekListener implements OnSeekListener {

    final ReplayInteractFragment interactFragment;

    ReplaySeekListener(ReplayInteractFragment fragment) {
        interactFragment = fragment;
    }

    @Override
    public void onSeek(List<ChatBean> chats, List<AuthorBean> users,
                       int peopleCount, int total, int chatStart) {

        // A still-pending viewer message from an earlier seek is dropped so only the newest list
        // applies; pending comment messages are not removed.
        interactFragment.handler.removeMessages(interactFragment.userListMsg);
        Message message = interactFragment.handler.obtainMessage();
        message.what = interactFragment.userListMsg;
        message.obj = users;
        message.arg1 = peopleCount;
        message.arg2 = total;
        interactFragment.handler.sendMessage(message);

        message = interactFragment.handler.obtainMessage();
        message.what = interactFragment.chatMsg;
        message.obj = chats;
        message.arg1 = chatStart;
        interactFragment.handler.sendMessage(message);
    }

}
