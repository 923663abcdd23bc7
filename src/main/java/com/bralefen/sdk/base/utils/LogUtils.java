/*
 * Logging helpers that join any number of message parts into one string before passing it to
 * android.util.Log.
 */
package com.bralefen.sdk.base.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    /**
     * Logs the throwable at warn level, with its stack trace, under the fixed tag "LogUtils".
     */
    public static void printStackTrace(Throwable e) {
        Log.w("LogUtils", e);
    }

    /**
     * Parts are appended with no separator, and a null part appends "null": ("a", 1, null) gives
     * "a1null".
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        return sb.toString();
    }
}
