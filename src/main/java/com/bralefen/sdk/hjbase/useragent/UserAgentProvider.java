/*
 * Builds the user agent as "bralefen/<versionName> (Android <release>; <model>)" from AppEvn and
 * android.os.Build.
 */
package com.bralefen.sdk.hjbase.useragent;

import android.os.Build;

import com.bralefen.sdk.hjbase.global.AppEvn;

public class UserAgentProvider {

    public static String getUserAgent() {
        return "bralefen/" + AppEvn.getInstance().getVersionName() + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }
}
