/*
 * Immutable outcome of one blocking exchange: the status (or -1 on connection failure), the UTF-8
 * body, which is set only for status 200, and the error, which is set in every other case.
 */
package com.bralefen.sdk.hjbase.network;

public class HttpSyncResponse {
    public final int code;
    public final String body;
    public final HttpError error;

    HttpSyncResponse(int code, String body, HttpError error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }
}
