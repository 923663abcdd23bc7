/*
 * Listener for ModelRequest; on success result is the parsed BaseBean subclass.
 */
package com.bralefen.sdk.hjbase.network.Request;

import com.bralefen.sdk.hjbase.network.HttpError;

public interface ModelRequestListener {
    void onResponse(Object result);

    /** error 为空时是接口答了非 0 的 errno. */
    void onFailure(HttpError error, int errno, String msg);
}
