/*
 * Handles the password login reply by saving the returned AuthorBean and marking the user as
 * having a password. It sets the source to "mobile" with the phone number given at construction
 * and posts a UserBean with code 15. It then starts a profile fetch and the login task, which
 * PhoneLoginListener does not do. Failure posts code 15 with the message from getErrorMessage.
 */
package com.bralefen.sdk.user;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.eventbus.EventPublisher;
import com.bralefen.sdk.hjbase.manager.TaskManager;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.user.bean.UserBean;

class PasswordLoginListener implements ModelRequestListener {

    final UserHttpManager httpManager;
    final String phoneNumber;

    PasswordLoginListener(UserHttpManager httpManager,String phone) {
        this.httpManager=httpManager;
        this.phoneNumber=phone;
    }

	@Override
	public void onResponse(Object t) {
        handleLoginResponse((AuthorBean) t);
	}

    public void handleLoginResponse(AuthorBean response) {
        // A null reply stores nothing and posts no event.
        if (response != null) {
            UserManager.saveUser(response);
            // Setting hasPassword to true is what separates this path from the code-based phone
            // login, which leaves the flag alone.
            UserUtils.setHasPassword(true);
            UserUtils.setUserSource("mobile");
            UserUtils.setUserPhoneNumber(phoneNumber);
            UserBean result = new UserBean(15);
            result.anchorBean = response;
            result.errno = response.errno;
            EventPublisher.post(result);

            // refresh the full profile and run post-login tasks
            httpManager.getUser(UserUtils.getUserId(), null);
            TaskManager.getInstance().execTask(TaskManager.TaskId.Login, response);
        }
    }

	@Override
	public void onFailure(HttpError error, int errno, String msg) {
        httpManager.checkTokenInvalid(errno);

        LogUtils.d(httpManager.TAG, "login msg = "+msg+"errno="+errno);

        String errormsg = httpManager.getErrorMessage(errno,msg);

        UserBean result = new UserBean(15);
        result.errno = errno;
        result.errmsg = errormsg;
        EventPublisher.post(result);
	}
}
