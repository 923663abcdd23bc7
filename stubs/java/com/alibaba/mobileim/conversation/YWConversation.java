package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Stand-in for the OpenIM kit's conversation: its messages, held in memory. */
public class YWConversation {
	private final String conversationId;
	private final YWConversationType type;
	private final Object body;
	private final String appKey;
	private final List<YWMessage> messages = new ArrayList<YWMessage>();
	/** How many messages each user has seen. */
	private final HashMap<String, Integer> readCounts = new HashMap<String, Integer>();
	/** The body that a user other than the creator sees: in a one-to-one conversation, the creator. */
	private final HashMap<String, Object> bodies = new HashMap<String, Object>();
	private String viewerId;

	public YWConversation(String conversationId, YWConversationType type, Object body, String appKey) {
		this.conversationId = conversationId;
		this.type = type;
		this.body = body;
		this.appKey = appKey;
	}

	/** The signed-in user whose unread count this conversation answers. */
	public void setViewer(String userId) {
		viewerId = userId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public YWConversationType getConversationType() {
		return type;
	}

	public void setBody(String userId, Object body) {
		bodies.put(userId, body);
	}

	public Object getConversationBody() {
		return bodies.containsKey(viewerId) ? bodies.get(viewerId) : body;
	}

	public synchronized List<YWMessage> getMessages() {
		return new ArrayList<YWMessage>(messages);
	}

	public synchronized void sendMessage(YWMessage message) {
		messages.add(message);
	}

	public synchronized void markRead() {
		readCounts.put(viewerId, messages.size());
	}

	public synchronized void deleteAllMessage() {
		messages.clear();
		readCounts.clear();
	}

	public synchronized YWMessage getLastestMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public String getLatestMessageAuthorId() {
		YWMessage last = getLastestMessage();
		return last == null ? null : last.getAuthorUserId();
	}

	/**
	 * This always gives the conversation's own app key, whoever wrote the latest message and even
	 * when there are no messages, unlike the kit, which answers for that message's author.
	 */
	public String getLatestMessageAuthorAppKey() {
		return appKey;
	}

	public synchronized int getUnreadCount() {
		Integer read = readCounts.get(viewerId);
		int unread = 0;
		for (int i = read == null ? 0 : read; i < messages.size(); i++) {
			if (!messages.get(i).getAuthorUserId().equals(viewerId)) {
				unread++;
			}
		}
		return unread;
	}
}
