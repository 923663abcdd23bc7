/*
 * Base request holding the URL, headers, form parameters and an optional raw body. HttpDispatcher
 * reads them through getPostBody and the package fields and then calls one of the two abstract
 * deliver methods on the main thread.
 */
package com.bralefen.sdk.hjbase.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个请求: 地址, 头, 表单参数 (有参数时 POST, 否则 GET). 回答由子类在主线程交给各自的监听.
 */
public abstract class HttpRequest {
    private String url;
    /**
     * Insertion-ordered maps keep headers and parameters in the order they were added, and a
     * repeated key replaces the earlier value.
     */
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> postParams = new LinkedHashMap<>();
    /**
     * When set, this raw body takes the place of the form parameters.
     */
    byte[] body;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addSecurityPostParameter(String key, Object value) {
        postParams.put(key, String.valueOf(value));
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Returns the bytes to POST, or null to make the request a GET.
     */
    byte[] getPostBody() {
        // A raw body wins over any form parameters, which are then not sent.
        if (body != null) {
            return body;
        }
        // No body and no parameters gives null, which HttpDispatcher sends as a GET.
        if (postParams.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are URL-encoded as UTF-8 and joined with "&": {a:"x y", b:"1"}
                // gives "a=x+y&b=1".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 在主线程上: 回答的正文. */
    protected abstract void deliverResponse(String response);

    /** 在主线程上: 请求失败. */
    protected abstract void deliverError(HttpError error);
}
