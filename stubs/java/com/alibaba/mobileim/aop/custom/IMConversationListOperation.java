package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Stand-in for the OpenIM kit's advice on taps in the conversation list. Returning true means the
 * advice handled the tap, and the kit does not open the chat itself.
 */
public abstract class IMConversationListOperation {
	public IMConversationListOperation(Pointcut pointcut) {
	}

	public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
		return null;
	}

	public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		return false;
	}
}
