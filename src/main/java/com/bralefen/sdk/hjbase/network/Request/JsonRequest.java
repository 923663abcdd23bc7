/*
 * Delivers the answer to a JsonRequestListener as a parsed JSONObject and turns transport errors,
 * API errors and bad JSON into onFailure calls.
 */
package com.bralefen.sdk.hjbase.network.Request;

import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答交给监听的是整个 JSON; errno 非 0 时按失败交出.
 */
public class JsonRequest extends HttpRequest {
    private final JsonRequestListener listener;

    public JsonRequest(String url, JsonRequestListener listener) {
        super(url);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing errno reads as 0, so an answer without it counts as success.
            int errno = json.optInt("errno");
            if (errno != 0) {
                listener.onFailure(null, errno, json.optString("errmsg"));
            } else {
                listener.onResponse(json);
            }
        } catch (JSONException e) {
            // Text that is not a JSON object is reported with code -2 both in the HttpError and as
            // errno.
            listener.onFailure(new HttpError(-2, String.valueOf(e)), -2, String.valueOf(e));
        }
    }

    @Override
    protected void deliverError(HttpError error) {
        listener.onFailure(error, error.code, error.getMessage());
    }
}
