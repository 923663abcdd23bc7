/*
 * Listener for JsonRequest; on an API error the HttpError argument is null and errno holds the
 * server's value.
 */
package com.bralefen.sdk.hjbase.network.Request;

import com.bralefen.sdk.hjbase.network.HttpError;

import org.json.JSONObject;

public interface JsonRequestListener {
    void onResponse(JSONObject json);

    void onFailure(HttpError error, int errno, String msg);
}
