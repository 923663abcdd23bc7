/*
 * Handle returned by HttpDispatcher.execute for cancelling delivery of one request.
 */
package com.bralefen.sdk.hjbase.network;

/**
 * 一次发出的请求; 取消后回答不再交给监听.
 */
public class HttpTask {
    /**
     * volatile because cancel can be called from any thread while the main thread reads the flag
     * just before delivery.
     */
    volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
