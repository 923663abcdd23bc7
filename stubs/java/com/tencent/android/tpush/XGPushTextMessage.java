package com.tencent.android.tpush;

/** Stand-in for XG push's pass-through message. */
public class XGPushTextMessage {
	private final String content;

	public XGPushTextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
