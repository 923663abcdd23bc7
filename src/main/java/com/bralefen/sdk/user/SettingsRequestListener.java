/*
 * Posts a UserBean with code 7 whenever a settings request finishes. Success carries nothing
 * beyond that, and failure adds only the errno after checkTokenInvalid.
 */
package com.bralefen.sdk.user;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.eventbus.EventPublisher;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.user.bean.UserBean;

class SettingsRequestListener implements ModelRequestListener {
    final UserHttpManager httpManager;

    SettingsRequestListener(UserHttpManager httpManager){
        this.httpManager =httpManager;
    }

	@Override
	public void onResponse(Object t) {
        handleResponse((BaseBean) t);
	}

    /**
     * There is no null check here: a null response is logged and the event is still posted, with
     * no errno copied from it.
     */
    public void handleResponse(BaseBean response) {
        LogUtils.d(httpManager.TAG, "settings:onResponse:response=" + response);
        UserBean result = new UserBean(7);
        EventPublisher.post(result);
    }

	@Override
	public void onFailure(HttpError error, int errno, String msg) {

        LogUtils.d(httpManager.TAG, "settings:onFailure:errno=" + errno + "msg="
                + msg);
        httpManager.checkTokenInvalid(errno);
        UserBean result = new UserBean(7);
        // No errmsg is set, so subscribers get the error number alone.
        result.errno=errno;
        EventPublisher.post(result);
	}
	
}
