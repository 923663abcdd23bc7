package com.bralefen.sdk.hjbase.network;

/**
 * 请求失败: 连接失败或 HTTP 状态不是 200 (code 为状态, 连接失败为 -1).
 */
public class HttpError extends Exception {
    public final int code;

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
    }
}
