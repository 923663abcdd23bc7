package com.alibaba.mobileim.kit.contact;

import android.graphics.Color;
import android.widget.ImageView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;

/**
 * Stand-in for the OpenIM kit's head picture loader. No picture is fetched: a head is a plain
 * square, grey by default, blue for a tribe and green for a person.
 */
public class YWContactHeadLoadHelper {
	public void setDefaultHeadView(ImageView view) {
		view.setImageDrawable(null);
		view.setBackgroundColor(Color.LTGRAY);
	}

	public void setHeadView(ImageView view, YWConversation conversation) {
		view.setBackgroundColor(conversation.getConversationType() == YWConversationType.Tribe
				? Color.rgb(0x42, 0x85, 0xF4) : Color.rgb(0x34, 0xA8, 0x53));
	}
}
