package com.alibaba.mobileim.channel.event;

/** Stand-in for the OpenIM kit's result callback. */
public interface IWxCallback {
	void onSuccess(Object... result);

	void onError(int code, String info);

	default void onProgress(int progress) {
	}
}
