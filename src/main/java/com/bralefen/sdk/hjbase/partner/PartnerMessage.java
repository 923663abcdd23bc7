package com.bralefen.sdk.hjbase.partner;

/**
 * 合作方发给直播页的消息: 1001 标签文字, 1002 关闭.
 */
public class PartnerMessage {
    public int what;
    public Object msg;
}
