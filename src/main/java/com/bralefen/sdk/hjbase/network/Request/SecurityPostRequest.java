/*
 * Request whose answer is handed over as raw text without parsing. With a null listener, as in
 * FileUtils.uploadPic, the result and any error are dropped.
 */
package com.bralefen.sdk.hjbase.network.Request;

import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.HttpListener;
import com.bralefen.sdk.hjbase.network.HttpRequest;

/**
 * 表单 POST, 回答原文 (String) 交给监听; 监听可为空.
 */
public class SecurityPostRequest extends HttpRequest {
    private final HttpListener listener;

    public SecurityPostRequest(String url, HttpListener listener) {
        super(url);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverError(HttpError error) {
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
