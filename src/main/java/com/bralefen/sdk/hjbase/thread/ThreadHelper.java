/*
 * Forwards to ThreadUtils.runOnUiThread, with the same run-now-or-post behaviour.
 */
package com.bralefen.sdk.hjbase.thread;

import com.bralefen.sdk.base.thread.ThreadUtils;

public class ThreadHelper {

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
