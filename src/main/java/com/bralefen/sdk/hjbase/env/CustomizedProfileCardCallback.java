/*
 * Callbacks a host app implements to supply and show its own profile card in place of the SDK's.
 */
package com.bralefen.sdk.hjbase.env;

import android.app.Activity;

public interface CustomizedProfileCardCallback {
    void requestSuccess(String hj_uid, String nickName, String icon, int fansNum, int userLevel, int gender);

    void dismissDialog();

    void requestFail();

    void showDialog(Activity activity, String clickUid, String nickName, String icon, int fansNum, int userLevel, int gender);
}
