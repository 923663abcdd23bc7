/*
 * Turns the reply to a captcha request into a UserBean with code 30 on the event bus, on both
 * success and failure.
 */
package com.bralefen.sdk.user;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.eventbus.EventPublisher;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.user.bean.UserBean;

class CaptchaListener implements ModelRequestListener {
    final UserHttpManager httpManager;
    /**
     * Captcha value sent with the request; it is copied into the posted result only when the
     * request fails.
     */
    final String captcha;

    CaptchaListener(UserHttpManager httpManager, String captcha) {
        this.httpManager = httpManager;
        this.captcha = captcha;
    }

    @Override
    public void onResponse(Object t) {
        handleCaptchaResponse((BaseBean) t);
    }

    public void handleCaptchaResponse(BaseBean response) {
        // A null response posts nothing.
        if (response != null) {
            UserBean result = new UserBean(30);
            result.errno = response.errno;
            EventPublisher.post(result);
        }
    }

    @Override
    public void onFailure(HttpError error, int errno, String msg) {
        httpManager.checkTokenInvalid(errno);
        LogUtils.d(httpManager.TAG, "login msg = " + msg);

        // errmsg comes from getErrorMessage, which receives both errno and the server's msg.
        String errormsg = httpManager.getErrorMessage(errno, msg);

        UserBean result = new UserBean(30);
        result.errno = errno;
        result.errmsg = errormsg;
        result.captcha = captcha;
        EventPublisher.post(result);
    }
}
