package com.bralefen.sdk.liveinteract.chat;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.imchat.push.bean.ChatBean;

import java.util.List;

/**
 * 直播间的新消息: 从上次的 offset 之后的消息, 以及下次要带的 offset.
 */
public class ChatListBean extends BaseBean {
    public List<ChatBean> list;
    public String offset;
}
