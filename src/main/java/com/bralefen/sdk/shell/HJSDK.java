package com.bralefen.sdk.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralefen.sdk.base.utils.AppConfig;
import com.bralefen.sdk.hjbase.env.CustomizedProfileCardCallback;
import com.bralefen.sdk.hjbase.env.PartnerLoginFailCallback;
import com.bralefen.sdk.hjbase.env.PartnerLoginSuccessCallback;
import com.bralefen.sdk.hjbase.env.PartnerResultCallback;
import com.bralefen.sdk.hjbase.env.SDKCore;
import com.bralefen.sdk.hjbase.eventbus.EventBusUtils;
import com.bralefen.sdk.hjbase.manager.TaskManager;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.live.ui.PrepareLiveActivity;
import com.bralefen.sdk.liveplay.liveplay.LivePlayActivity;
import com.bralefen.sdk.liveplay.replay.ReplayActivity;
import com.bralefen.sdk.shell.exception.HjSdkException;
import com.bralefen.sdk.user.UserHttpManager;
import com.bralefen.sdk.user.bean.UserBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The live SDK's entry for the partner app: watch a live or replay, go live, and bind the
 * partner's account. The SDK user is the uid and token the partner passes.
 */
public class HJSDK {

    private static void signIn(Activity activity, String uid, String token) throws HjSdkException {
        if (activity == null) {
            throw new HjSdkException("activity is null");
        }
        AppConfig.init(activity);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            UserUtils.setUserId(uid);
            UserUtils.setUserToken(token);
        }
    }

    /** Opens the live (type 1) or the replay (type 2) that the bundle names. */
    public static void watchLive(Activity activity, String uid, String token, Bundle bundle) throws HjSdkException {
        signIn(activity, uid, token);
        if (bundle == null) {
            throw new HjSdkException("no live given");
        }
        Intent intent = new Intent(activity, bundle.getInt("type") == 2 ? ReplayActivity.class : LivePlayActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /** Opens the prepare screen; a given position is shown as the live's location. */
    public static void startLive(Activity activity, String uid, String token, Double latitude, Double longitude) throws HjSdkException {
        signIn(activity, uid, token);
        Intent intent = new Intent(activity, PrepareLiveActivity.class);
        if (latitude != null && longitude != null) {
            intent.putExtra("latitude", latitude.doubleValue());
            intent.putExtra("longitude", longitude.doubleValue());
        }
        activity.startActivity(intent);
    }

    /**
     * Activates the partner's account in the SDK; the callback hears the SDK user (success) or
     * the errno (failure), and so do the partner's login callbacks.
     */
    public static void checkPasswordBinding(Activity activity, String uid, String token, boolean showLoading,
                                            PartnerResultCallback callback) throws HjSdkException {
        signIn(activity, null, null);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            throw new HjSdkException("no partner account");
        }
        final String partnerUid = uid, partnerToken = token;
        TaskManager.getInstance().addTask(TaskManager.TaskId.Login, new TaskManager.Task() {
            @Override
            public void exec(Object data) {
                if (SDKCore.getInstance().loginSuccessCallback != null) {
                    SDKCore.getInstance().loginSuccessCallback.onPartnerLoginSuccess(partnerUid, partnerToken, ((AuthorBean) data).uid);
                }
            }
        });
        EventBusUtils.register(new BindingSubscriber(uid, token, callback));
        UserHttpManager.getInstance().active(uid, token, "partner", null);
    }

    /**
     * Hears the activation's result (a UserBean of type 1) once; the partner's login success
     * callback runs as the login task. EventBus calls it, so it is public.
     */
    public static class BindingSubscriber {
        private final String uid;
        private final String token;
        private final PartnerResultCallback callback;

        BindingSubscriber(String uid, String token, PartnerResultCallback callback) {
            this.uid = uid;
            this.token = token;
            this.callback = callback;
        }

        public void onEventMainThread(UserBean result) {
            if (result.type != 1) {
                return;
            }
            EventBusUtils.unregister(this);
            SDKCore core = SDKCore.getInstance();
            if (result.errno == 0 && result.anchorBean != null) {
                if (callback != null) {
                    callback.onSuccess(result.anchorBean);
                }
            } else {
                if (core.loginFailCallback != null) {
                    core.loginFailCallback.onPartnerLoginFail(uid, token);
                }
                if (callback != null) {
                    callback.onFailure(result.errno);
                }
            }
        }
    }

    /** The tag the partner gives its lives. */
    public static void setTagName(String tagName) {
        SDKCore.getInstance().tagName = tagName;
    }

    public static void setPartnerLoginSuccessCallback(PartnerLoginSuccessCallback callback) {
        SDKCore.getInstance().loginSuccessCallback = callback;
    }

    public static void setPartnerLoginFailCallback(PartnerLoginFailCallback callback) {
        SDKCore.getInstance().loginFailCallback = callback;
    }

    public static void setCustomizedProfileCardCallback(CustomizedProfileCardCallback callback) {
        SDKCore.getInstance().profileCardCallback = callback;
    }
}
