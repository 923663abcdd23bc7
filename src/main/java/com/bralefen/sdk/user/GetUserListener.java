/*
 * Takes the reply to a user profile request, saves the returned AuthorBean through UserManager and
 * publishes it inside a UserBean whose type is set to 31. Failures publish the same type with the
 * error.
 */
package com.bralefen.sdk.user;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.eventbus.EventPublisher;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.user.bean.UserBean;

class GetUserListener implements ModelRequestListener {
    final UserHttpManager httpManager;

    GetUserListener(UserHttpManager httpManager){
        this.httpManager =httpManager;
    }
    @Override
    public void onResponse(Object t) {
        handleUserResponse((AuthorBean) t);
    }

    /**
     * Only a non-null bean is saved and announced; a null reply leaves the stored user untouched
     * and posts nothing.
     */
    public void handleUserResponse(AuthorBean response) {
        if (response != null) {
            UserManager.saveUser(response);
            UserBean result = new UserBean();
            result.type = 31;
            result.anchorBean = response;
            result.errno =response.errno;
            EventPublisher.post(result);
        }
    }

    @Override
    public void onFailure(HttpError error, int errno, String msg) {

        LogUtils.d(httpManager.TAG, "getUser:onFailure:msg = " + msg + "errno="
                + errno);

        httpManager.checkTokenInvalid(errno);
        UserBean result = new UserBean();
        result.type = 31;
        result.errno = errno;
        // Unlike most listeners here, the raw server msg is posted without passing through
        // getErrorMessage.
        result.errmsg = msg;
        EventPublisher.post(result);

    }
}
