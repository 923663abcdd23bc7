/*
 * Handles the reply to a phone login by saving the returned AuthorBean and setting the source to
 * "mobile" with the phone number captured at construction. It then posts a UserBean with code 14.
 * Unlike the password login, it starts no profile fetch or login task and does not touch the
 * hasPassword flag.
 */
package com.bralefen.sdk.user;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.eventbus.EventPublisher;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.user.bean.UserBean;

class PhoneLoginListener implements ModelRequestListener {
    final UserHttpManager httpManager;
    final String phoneNumber;

    PhoneLoginListener(UserHttpManager httpManager,String phone) {
        this.httpManager =httpManager;
        this.phoneNumber=phone;
    }

	@Override
	public void onResponse(Object t) {
        handleLoginResponse((AuthorBean) t);
	}

    /**
     * Nothing happens for a null reply.
     */
    public void handleLoginResponse(AuthorBean response) {
        if (response != null) {
            UserManager.saveUser(response);
            UserUtils.setUserSource("mobile");
            UserUtils.setUserPhoneNumber(phoneNumber);
            UserBean result = new UserBean(14);
            result.anchorBean = response;
            result.errno = response.errno;
            EventPublisher.post(result);
        }
    }

	@Override
	public void onFailure(HttpError error, int errno, String msg) {
        httpManager.checkTokenInvalid(errno);
        LogUtils.d(httpManager.TAG, "login msg = "+msg+"errno="+errno);

        // Failure text comes from getErrorMessage, and checkTokenInvalid runs before it.
        String errormsg = httpManager.getErrorMessage(errno,msg);

        UserBean result = new UserBean(14);
        result.errno = errno;
        result.errmsg = errormsg;
        EventPublisher.post(result);
	}
}
