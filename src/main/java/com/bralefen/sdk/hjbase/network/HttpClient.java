/*
 * Prepares each request passed to addRequest or addRequestSync by appending the shared extra query
 * string from HttpUtils to its URL and adding default headers. It then hands the request to
 * HttpDispatcher for asynchronous or blocking execution. The request object is changed in place,
 * and nothing is kept between calls.
 */
package com.bralefen.sdk.hjbase.network;

import android.text.TextUtils;

import com.bralefen.sdk.hjbase.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {

    private static HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public static HttpTask addRequest(HttpRequest request) {
        return HttpDispatcher.execute(prepareRequest(request));
    }

    public static HttpSyncResponse addRequestSync(HttpRequest request) {
        return HttpDispatcher.executeSync(prepareRequest(request));
    }

    /**
     * A null request skips preparation and reaches the dispatcher as null; URL parameters are
     * added before headers.
     */
    private static HttpRequest prepareRequest(HttpRequest request) {
        if (request == null) {
            return null;
        }
        appendExtraParams(request);
        applyDefaultHeaders(request);
        return request;
    }

    /**
     * Joins URL and extra with exactly one separator: "…/task/create" plus "?a=1" becomes
     * "…/task/create?a=1", and "…?sdk_method=x" becomes "…?sdk_method=x&a=1"; an empty URL is left
     * alone.
     */
    private static void appendExtraParams(HttpRequest request) {
        String url = request.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?") == false) {
                url += "?";
            }
            if (url.endsWith("&") == false && url.endsWith("?") == false) {
                url += "&";
            }
            String extra = HttpUtils.getExtra();
            if (extra.indexOf("?") == 0) {
                extra = extra.substring(1);
            }
            url += extra;
            request.setUrl(url);
        }
    }

    private static void applyDefaultHeaders(HttpRequest request) {
        HashMap<String, String> defaultHeaders = getDefaultHttpHeader();
        if (defaultHeaders != null && !defaultHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : defaultHeaders.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    request.addHeader(key, entry.getValue());
                }
            }
        }
    }


    /**
     * Builds a new map per call; Cookie carries the token only when one exists, and User-Agent is
     * always set.
     */
    public static HashMap<String, String> getDefaultHttpHeader() {
        HashMap<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(UserUtils.getUserToken())) {
            headers.put("Cookie", "token=" + UserUtils.getUserToken());
        }
        headers.put("User-Agent", com.bralefen.sdk.hjbase.useragent.UserAgentProvider.getUserAgent());
        return headers;
    }

}
