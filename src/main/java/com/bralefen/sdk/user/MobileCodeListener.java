/*
 * Reports the result of a request for a mobile verification code as a UserBean with code 5 on the
 * event bus. Success carries only the errno, and failure adds a message built by getErrorMessage.
 */
package com.bralefen.sdk.user;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.eventbus.EventPublisher;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.user.bean.UserBean;

class MobileCodeListener implements ModelRequestListener {

    final UserHttpManager httpManager;

    MobileCodeListener(UserHttpManager httpManager) {
       this.httpManager=httpManager;
    }

	@Override
	public void onResponse(Object t) {
        handleMobileCodeResponse((BaseBean) t);
    }

	public void handleMobileCodeResponse(BaseBean response) {
        // Logged before the null check, so a null response is still recorded, though no event
        // follows it.
        LogUtils.d(httpManager.TAG, "getMobileCode:onResponse:response = " + response);
        if (response != null) {
            UserBean result = new UserBean(5);
            result.errno =response.errno;
            EventPublisher.post(result);
        }
    }

	@Override
	public void onFailure(HttpError error, int errno, String msg) {
        httpManager.checkTokenInvalid(errno);
        LogUtils.d(httpManager.TAG, "login msg = "+msg);

        String errormsg = httpManager.getErrorMessage(errno,msg);

        // Same code 5 as success, so one subscriber handles both cases.
        UserBean result = new UserBean(5);
        result.errno=errno;
        result.errmsg = errormsg;
        EventPublisher.post(result);
	}
}
