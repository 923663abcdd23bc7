package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ SDK's user-info request. QQ's servers can't be had: without a valid session it
 * answers an error, with one it answers as when the user cancels.
 */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (!token.isSessionValid()) {
			UiError error = new UiError();
			error.errorCode = -1;
			error.errorMessage = "not signed in";
			listener.onError(error);
		} else {
			listener.onCancel();
		}
	}
}
