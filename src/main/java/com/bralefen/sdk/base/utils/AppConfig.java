/*
 * Keeps one process-wide application Context that other utilities read through getAppContext,
 * which returns null until init has succeeded.
 */
package com.bralefen.sdk.base.utils;

import android.content.Context;

/**
 * SDK 全局的 Application Context, 由 HJSDK 的入口在第一次调用时设置.
 */
public class AppConfig {
    private static Context appContext;

    public static void init(Context context) {
        // Only the first call with a non-null context stores anything, and later calls are
        // ignored. The application context is stored, so no Activity passed in is kept.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
