package com.alibaba.sdk.android.callback;

/** Stand-in for the Baichuan SDK's start callback. */
public interface InitResultCallback {
	void onSuccess();

	void onFailure(int code, String message);
}
