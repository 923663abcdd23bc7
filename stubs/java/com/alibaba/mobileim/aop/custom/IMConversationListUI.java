package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

/**
 * Stand-in for the OpenIM kit's advice on the conversation list screen: its title and the views of
 * items of a custom type. A null view or a type of -1 keeps the kit's own.
 */
public abstract class IMConversationListUI {
	public IMConversationListUI(Pointcut pointcut) {
	}

	public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
	}

	public void onResume(Fragment fragment) {
	}

	public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
		return null;
	}

	public void setCustomTitleProgressBar(Fragment fragment, View customTitleView, boolean isVisible) {
	}

	public boolean needHideTitleView(Fragment fragment) {
		return false;
	}

	public boolean needHideNullNetWarn(Fragment fragment) {
		return false;
	}

	public String getCustomTopConversationColor() {
		return null;
	}

	public boolean enableSearchConversations(Fragment fragment) {
		return false;
	}

	public int getCustomItemViewTypeCount() {
		return 0;
	}

	public int getCustomItemViewType(YWConversation conversation) {
		return -1;
	}

	public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
			YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
		return null;
	}

	public View getCustomView(Context context, YWConversation conversation, View convertView, ViewGroup parent) {
		return null;
	}
}
