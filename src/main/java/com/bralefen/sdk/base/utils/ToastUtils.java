/*
 * Shows short toasts.
 */
package com.bralefen.sdk.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A null context is ignored. The toast is built from the application context, so an Activity
     * is not held by it.
     */
    public static void showShort(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
