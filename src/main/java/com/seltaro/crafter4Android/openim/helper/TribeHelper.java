/*
 * Static shortcuts to the tribe and conversation services of the shared IMLoginHelper kit, so any
 * call may create that kit lazily.
 */
package com.seltaro.crafter4Android.openim.helper;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;

/**
 * 群帮助类
 */
public class TribeHelper {

	public static IYWTribeService getTribeService() {
		return IMLoginHelper.getInstance().getIMKit().getTribeService();
	}

	public static YWTribe getTribe(long tribeId) {
		return getTribeService().getTribe(tribeId);
	}

	/** 清空群聊天记录 */
	public static void cleanAllMessage(long tribeId) {
		YWConversation conversation = IMLoginHelper.getInstance().getIMKit().getConversationService()
				.getTribeConversation(tribeId);
		// With no tribe conversation for the id, nothing is deleted and no error is raised.
		if (conversation != null) {
			conversation.deleteAllMessage();
		}
	}
}
