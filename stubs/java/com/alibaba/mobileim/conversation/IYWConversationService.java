package com.alibaba.mobileim.conversation;

import java.util.List;

/** Stand-in for the OpenIM kit's conversation service of the signed-in user. */
public interface IYWConversationService {
	List<YWConversation> getConversationList();

	YWConversation getTribeConversation(long tribeId);

	int getAllUnreadCount();

	void setTopConversation(YWConversation conversation);
}
