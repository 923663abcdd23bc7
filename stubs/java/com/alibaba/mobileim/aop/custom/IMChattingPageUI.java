package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Stand-in for the OpenIM kit's advice on the chat screen. The kit's chat screen asks it for its
 * title view; a resource id of 0 keeps the kit's own look.
 */
public abstract class IMChattingPageUI {
	public IMChattingPageUI(Pointcut pointcut) {
	}

	public int getLeftImageMsgBackgroundResId() { return 0; }
	public int getLeftTextMsgBackgroundResId() { return 0; }
	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) { return 0; }
	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) { return 0; }
	public int getRightImageMsgBackgroundResId() { return 0; }
	public int getRightTextMsgBackgroundResId() { return 0; }
	public int getRightGeoMsgBackgroundResId(YWConversation conversation) { return 0; }
	public int getRightCustomMsgBackgroundResId(YWConversation conversation) { return 0; }
	public boolean needRoundChattingImage() { return false; }
	public float getRoundRadiusDps() { return 0; }
	public int getChattingBackgroundResId() { return 0; }

	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/** The title view, or null for the kit's own. */
	public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater,
			YWConversation conversation) {
		return null;
	}

	public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage message) {
		return false;
	}
}
