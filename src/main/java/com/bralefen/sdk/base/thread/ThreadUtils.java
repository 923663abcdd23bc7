/*
 * Runs a Runnable on the main thread, either at once or through a Handler bound to the main
 * Looper.
 */
package com.bralefen.sdk.base.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this method returns; from any
        // other thread it is only queued, so the caller cannot rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
