package com.alibaba.mobileim.conversation;

/** Stand-in for the OpenIM kit's message: a text sent by a user, held in memory. */
public class YWMessage {
	private final String authorUserId;
	private final String content;

	public YWMessage(String authorUserId, String content) {
		this.authorUserId = authorUserId;
		this.content = content;
	}

	public String getAuthorUserId() {
		return authorUserId;
	}

	/** The kit knows no nicknames: a user shows under the user id. */
	public String getAuthorUserName() {
		return authorUserId;
	}

	public String getContent() {
		return content;
	}
}
