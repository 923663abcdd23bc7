package com.bralefen.sdk.liveinteract.replay;

import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.imchat.push.bean.ChatBean;

import java.util.List;

public interface OnSeekListener {
    /** After a seek: the comments and viewers up to the new position. */
    void onSeek(List<ChatBean> chats, List<AuthorBean> users, int peopleCount, int total, int chatStart);
}
