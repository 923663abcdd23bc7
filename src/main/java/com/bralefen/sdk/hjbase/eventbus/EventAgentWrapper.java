/*
 * Statistics hooks that each write one debug log line under the tag "EventAgent"; only the pause
 * and resume hooks read the context. Nothing else happens in any of them.
 */
package com.bralefen.sdk.hjbase.eventbus;

import android.content.Context;
import android.util.Log;

/**
 * 统计打点. 统计服务不在这里, 打点只写日志.
 */
public class EventAgentWrapper {
    private static final String TAG = "EventAgent";

    public static void onEnterFromNotification(Context context, int type, String traceId) {
        Log.d(TAG, "enterFromNotification " + type + " " + traceId);
    }

    /**
     * The context must be non-null here and in onResume, because its class name goes into the log
     * line.
     */
    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onActiveSucessEvent(Context context, String source) {
        Log.d(TAG, "active " + source);
    }

    public static void onPayment(Context context, PaymentEvent.Channel channel, PaymentEvent.Result result) {
        Log.d(TAG, "payment " + channel + " " + result);
    }
}
