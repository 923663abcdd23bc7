/*
 * Processes the reply to an avatar upload, whose data field holds a JSON object with image
 * addresses. A non-empty "url" is stored as the large avatar and sent on to the server through
 * modifyUser together with the caller's callback. A non-empty "thumb" is only stored locally.
 * Upload failure goes straight to the callback, and no event is posted on either path.
 */
package com.bralefen.sdk.user;

import android.text.TextUtils;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.env.PartnerResultCallback;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUpdateListener implements ModelRequestListener {
    final UserHttpManager httpManager;
    final PartnerResultCallback callback;

    AvatarUpdateListener(UserHttpManager httpManager,PartnerResultCallback callback){
        this.httpManager=httpManager;
        this.callback=callback;
    }

    @Override
    public void onResponse(Object t) {
        handleAvatarResponse((BaseBean) t);

    }

    public void handleAvatarResponse(BaseBean response) {
        if (response != null) {
            try {
                // response.data must be JSON text. If parsing fails, the stack trace is printed
                // and the callback is never reached, which is also what happens when "url" is
                // missing or empty.
                JSONObject body = new JSONObject(response.data);
                if (body.has("url")) {
                    String avatarUrl = body.optString("url");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        UserUtils.setUserAvatarL(avatarUrl);
                        // store the uploaded image as the user's avatar
                        JSONObject jobject = new JSONObject();
                        jobject.put("avatar", avatarUrl);
                        httpManager.modifyUser(jobject.toString(), null, callback);
                    }
                }
                if (body.has("thumb")) {
                    String avatarUrl = body.optString("thumb");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        UserUtils.setUserAvatar(avatarUrl);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onFailure(HttpError error, int errno, String msg) {
        if (callback != null) {
            callback.onFailure(errno);
        }
    }
}
