package com.alibaba.mobileim.conversation;

/** Stand-in for the OpenIM kit's kinds of conversation. */
public enum YWConversationType {
	P2P, Tribe, SHOP, Custom
}
