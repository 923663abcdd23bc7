/*
 * Completes a profile edit. On success it copies the fields that were submitted, not anything from
 * the server reply, into local user storage. It then posts a UserBean with code 6 and reports the
 * errno to an optional PartnerResultCallback. The JSON text sent to the server is kept from
 * construction for this purpose. On failure the callback hears first, then checkTokenInvalid runs
 * and a code 6 event carries the raw server message.
 */
package com.bralefen.sdk.user;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.env.PartnerResultCallback;
import com.bralefen.sdk.hjbase.eventbus.EventPublisher;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.user.bean.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyUserListener implements ModelRequestListener {


    final UserHttpManager httpManager;

    /**
     * Request body as JSON text. Only the keys nickname, signature, astro, location, gender,
     * avatar and avatar_l are applied, and any other key is ignored.
     */
    final String jsonData;

    final PartnerResultCallback callback;

    ModifyUserListener(UserHttpManager httpManager,String jsondata,PartnerResultCallback callback) {
        this.httpManager =httpManager;
        this.jsonData=jsondata;
        this.callback=callback;
    }

    @Override
    public void onResponse(Object t) {
        handleModifyResponse((BaseBean) t);
    }

    public void handleModifyResponse(BaseBean response) {
        try {

            // mirror the submitted fields into the locally stored user
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject != null) {

                if (jsonObject.has("nickname")) {
                    String nickname = jsonObject.optString("nickname");

                    UserUtils.setUserNickname(nickname);
                }
                if (jsonObject.has("signature")) {
                    String signature = jsonObject.optString("signature");

                    UserUtils.setUserSignture(signature);
                }
                if (jsonObject.has("astro")) {
                    String astro = jsonObject.optString("astro");

                    UserUtils.setUserAstro(astro);
                }
                if (jsonObject.has("location")) {
                    String location = jsonObject.optString("location");

                    UserUtils.setUserLocation(location);
                }
                if (jsonObject.has("gender")) {
                    // optString turns non-string values into text, so a numeric value such as
                    // "gender": 1 is stored as "1".
                    String gender = jsonObject.optString("gender");

                    UserUtils.setUserGender(gender);
                }
                if (jsonObject.has("avatar")) {
                    String avatar = jsonObject.optString("avatar");

                    UserUtils.setUserAvatar(avatar);
                }
                if (jsonObject.has("avatar_l")) {
                    String avatarl = jsonObject.optString("avatar_l");

                    UserUtils.setUserAvatarL(avatarl);
                }

                UserBean result = new UserBean(6);

                // Only errno is read from the reply, and it is read without a null check, so
                // response must be non-null here.
                result.errno =response.errno;
                EventPublisher.post(result);

                if (callback != null) {
                    callback.onSuccess(response.errno);
                }

            }
        } catch (JSONException e) {
            // If jsonData is not valid JSON, nothing is stored, no event is posted and the
            // callback is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpError error, int errno, String msg) {
        if (callback != null) {
            callback.onFailure(errno);
        }

        LogUtils.d(httpManager.TAG, "modifyUser:msg=" + msg + "errno=" + errno);
        httpManager.checkTokenInvalid(errno);

        UserBean result = new UserBean(6);
        result.errno = errno;
        result.errmsg = msg;
        EventPublisher.post(result);
    }

}
