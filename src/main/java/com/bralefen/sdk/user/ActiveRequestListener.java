/*
 * Handles the server's reply to account activation by parsing the JSON body into an AuthorBean,
 * recording the user as logged in across several helpers and posting a UserBean result on the
 * event bus. The source and phone number given at construction say how the user signed in, and the
 * phone is stored only when the source is "mobile". Success then starts a profile fetch and the
 * login task, while failure posts the same kind of UserBean with an error number and message.
 */
package com.bralefen.sdk.user;

import android.util.Log;

import com.bralefen.sdk.base.utils.AppConfig;
import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.hjbase.eventbus.EventAgentWrapper;
import com.bralefen.sdk.hjbase.eventbus.EventPublisher;
import com.bralefen.sdk.hjbase.manager.TaskManager;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.JsonRequestListener;
import com.bralefen.sdk.hjbase.utils.GsonUtils;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.user.bean.UserBean;
import com.qihoo.sdk.report.QHStatAgent;

import org.json.JSONObject;

class ActiveRequestListener implements JsonRequestListener {
    final UserHttpManager httpManager;
    final String source;
    final String phoneNumber;


    ActiveRequestListener(UserHttpManager httpManager,String source,String phone){
        this.httpManager=httpManager;
        this.source=source;
        this.phoneNumber=phone;
    }

    @Override
    public void onResponse(JSONObject t) {
        LogUtils.d(httpManager.TAG, "active:onResponse:jsonObject:" + t);
        // If the body cannot be turned into an AuthorBean, the method ends here and no UserBean is
        // posted, so subscribers hear nothing for that reply.
        AuthorBean response = GsonUtils.parseBaseBean(t.toString(), AuthorBean.class);
        if (response != null) {
            LogUtils.d(httpManager.TAG, "active:onResponse:response.data:"
                    + response.data);
            // In debug mode the same data is also written to the BRALEFEN_DEBUG tag through android
            // Log, separately from LogUtils.
            if (SDKCore.isDebugMode())
                Log.d("BRALEFEN_DEBUG",
                        "active:onResponse:response.data:" + response.data);
            UserManager.onLoginSuccess();
            QHStatAgent.setUserId(AppConfig.getAppContext(), response.uid);
            EventAgentWrapper.onActiveSucessEvent(AppConfig.getAppContext(),
                    source);
            UserManager.saveUser(response);
            UserUtils.setUserSource(source);
            if ("mobile".equals(source)) {
                UserUtils.setUserPhoneNumber(phoneNumber);
            }
            UserBean result = new UserBean(1);
            result.anchorBean = response;
            result.errno = response.errno;
            EventPublisher.post(result);
            // Runs after saveUser and setUserSource, so the id read back from UserUtils is
            // whatever those steps left stored; no callback is passed.
            httpManager.getUser(UserUtils.getUserId(), null);
            TaskManager.getInstance().execTask(TaskManager.TaskId.Login, response);
        }
    }

    @Override
    public void onFailure(HttpError error, int errno, String msg) {

        LogUtils.d(httpManager.TAG, "active:onFailure:msg:" + msg + "_errno:"
                + errno);
        if (SDKCore.isDebugMode())
            Log.d("BRALEFEN_DEBUG",
                    "active:onFailure:msg:" + msg + "_errno:" + errno);
        httpManager.checkTokenInvalid(errno);
        // checkTokenInvalid runs before the message lookup, and the posted text is the one
        // getErrorMessage builds from errno and msg, not msg itself.
        String errormsg = httpManager.getErrorMessage(errno, msg);

        // Built with 1, as on the success path, so one subscriber sees both outcomes; anchorBean
        // is not assigned here.
        UserBean result = new UserBean(1);
        result.errno = errno;
        result.errmsg = errormsg;
        EventPublisher.post(result);
    }
}
