/*
 * Builds requests for the SDK's user actions and hands them to HttpClient.addRequest. Each public
 * method picks an HttpConstant endpoint, adds security POST parameters or a body, and attaches a
 * listener object that gets this manager. Report, follow and favorite carry no result bean, so
 * they share resultOf. resultOf adapts an answer to a ResultListener, clears the stored token on
 * errno 1100 and turns an errno into a message. The methods return as soon as the request is
 * added.
 */
package com.bralefen.sdk.user;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.env.PartnerResultCallback;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.JsonRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjdata.bean.AuthorBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The SDK's user calls. Results are posted as UserBean events (see the listeners).
 */
public class UserHttpManager {
    final String TAG = "UserHttpManager";
    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static final UserHttpManager instance = new UserHttpManager();

    /** Result of a call without a result bean. */
    public interface ResultListener {
        void onResult(boolean success, String msg);
    }

    public static UserHttpManager getInstance() {
        return instance;
    }

    /** Activates (signs in) the partner's user with its uid and token. */
    public void active(String partnerUid, String partnerToken, String source, String phone) {
        // The listener gets source and phone as well, but phone is never sent as a request
        // parameter.
        JsonRequest json = new JsonRequest(HttpConstant.Login.active, new ActiveRequestListener(this, source, phone));
        json.addSecurityPostParameter("partner_uid", partnerUid);
        json.addSecurityPostParameter("partner_token", partnerToken);
        // HJSDK.checkPasswordBinding passes "partner" here.
        json.addSecurityPostParameter("source", source);
        HttpClient.addRequest(json);
    }

    public void login(String phone, String password) {
        // The phone number goes to the listener as well as into the request parameters.
        GenericRequest<AuthorBean> request = new GenericRequest<>(HttpConstant.Login.login, new PasswordLoginListener(this, phone));
        request.addSecurityPostParameter("mobile", phone);
        request.addSecurityPostParameter("password", password);
        HttpClient.addRequest(request);
    }

    public void phoneLogin(String phone, String code) {
        GenericRequest<AuthorBean> request = new GenericRequest<>(HttpConstant.Login.fastLogin, new PhoneLoginListener(this, phone));
        request.addSecurityPostParameter("mobile", phone);
        request.addSecurityPostParameter("code", code);
        HttpClient.addRequest(request);
    }

    public void getMobileCode(String phone) {
        GenericRequest<BaseBean> request = new GenericRequest<>(HttpConstant.Login.getCode, new MobileCodeListener(this));
        request.addSecurityPostParameter("mobile", phone);
        HttpClient.addRequest(request);
    }

    public void getCaptcha(String captcha) {
        GenericRequest<BaseBean> request = new GenericRequest<>(HttpConstant.Login.captcha, new CaptchaListener(this, captcha));
        request.addSecurityPostParameter("captcha", captcha);
        HttpClient.addRequest(request);
    }

    public void getUser(String uid, String fields) {
        // Parameters are joined with '&' after the constant; for example, uid "42" with fields
        // "nickname" gives getUser + "&uid=42&fields=nickname", and with fields null gives getUser
        // + "&uid=42".
        String url = HttpConstant.Login.getUser + "&uid=" + uid + (fields == null ? "" : "&fields=" + fields);
        HttpClient.addRequest(new ModelRequest<AuthorBean>(url, new GetUserListener(this)));
    }

    public void modifyUser(String jsonData, String scene, PartnerResultCallback callback) {
        GenericRequest<BaseBean> request = new GenericRequest<>(HttpConstant.Login.modifyUser,
                new ModifyUserListener(this, jsonData, callback));
        request.addSecurityPostParameter("profile", jsonData);
        // scene is optional, and null leaves that parameter out.
        if (scene != null) {
            request.addSecurityPostParameter("scene", scene);
        }
        HttpClient.addRequest(request);
    }

    public void settings(String jsonData) {
        GenericRequest<BaseBean> request = new GenericRequest<>(HttpConstant.Login.settings, new SettingsRequestListener(this));
        request.addSecurityPostParameter("profile", jsonData);
        HttpClient.addRequest(request);
    }

    /** Uploads the avatar image; the answered url then becomes the user's avatar. */
    public void updateAvatar(String path, PartnerResultCallback callback) throws IOException {
        GenericRequest<BaseBean> request = new GenericRequest<>(HttpConstant.Other.uploadImage, new AvatarUpdateListener(this, callback));
        // The whole file is read into memory before the request is queued; a missing or unreadable
        // file throws IOException here, and then no request is added.
        request.setBody(Files.readAllBytes(new File(path).toPath()));
        HttpClient.addRequest(request);
    }

    public void reportUser(String uid, ResultListener listener) {
        // report and follow differ only in endpoint, and both send a single uid through post.
        post(HttpConstant.Login.reportUser, uid, listener);
    }

    public void followUser(String uid, ResultListener listener) {
        post(HttpConstant.Login.followUser, uid, listener);
    }

    public void addFavorite(String relateId, ResultListener listener) {
        // Uses the same adapter as post but sends relateid instead of uid; UserManager.addFavorite
        // passes a null listener, so that request carries no listener.
        GenericRequest<BaseBean> request = new GenericRequest<>(HttpConstant.Login.addFavorite, BaseBean.class, resultOf(listener));
        request.addSecurityPostParameter("relateid", relateId);
        HttpClient.addRequest(request);
    }

    private void post(String url, String uid, ResultListener listener) {
        GenericRequest<BaseBean> request = new GenericRequest<>(url, BaseBean.class, resultOf(listener));
        request.addSecurityPostParameter("uid", uid);
        HttpClient.addRequest(request);
    }

    /**
     * A null listener yields null rather than an adapter. Otherwise success reports true with an
     * empty message, and failure reports false with the text from getErrorMessage.
     */
    private ModelRequestListener resultOf(final ResultListener listener) {
        return listener == null ? null : new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                listener.onResult(true, "");
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                // The token check runs before the listener hears of the failure, so the listener
                // already sees the cleared token.
                checkTokenInvalid(errno);
                listener.onResult(false, getErrorMessage(errno, msg));
            }
        };
    }

    /** errno 1100: the token is no longer valid, so the stored user is signed out. */
    void checkTokenInvalid(int errno) {
        // Only the token is emptied; the stored user id is left as it is.
        if (errno == 1100) {
            UserUtils.setUserToken("");
        }
    }

    String getErrorMessage(int errno, String msg) {
        // A non-empty server message always wins over the errno text.
        if (msg != null && msg.length() > 0) {
            return msg;
        }
        // A negative errno gives the fixed network text, and any other errno gives the generic
        // failure text with the code; for example, errno 500 with no message gives "操作失败(500)".
        return errno < 0 ? "网络不太好~" : "操作失败(" + errno + ")";
    }
}
