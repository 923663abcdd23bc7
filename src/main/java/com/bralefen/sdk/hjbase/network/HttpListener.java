/*
 * Listener that receives the raw answer text, or the HttpError when a request fails.
 */
package com.bralefen.sdk.hjbase.network;

/**
 * 收原始回答 (String) 的监听.
 */
public interface HttpListener {
    void onResponse(Object response);

    void onFailure(HttpError error);
}
