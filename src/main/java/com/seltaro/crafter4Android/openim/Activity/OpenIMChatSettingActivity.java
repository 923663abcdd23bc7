/*
 * Inflates the chat settings layout and does nothing else: no listeners, data or intent extras are
 * read here.
 */
package com.seltaro.crafter4Android.openim.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.seltaro.crafter4Android.R;

/**
 * 会话列表的聊天设置页
 */
public class OpenIMChatSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_activity_openim_chat_setting);
	}
}
