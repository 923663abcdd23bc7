/*
 * Builds query strings for requests: the common parameters, and extra parameters added onto a URL.
 */
package com.bralefen.sdk.hjbase.network;

import com.bralefen.sdk.hjbase.global.AppEvn;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /** 每个请求都带的公共参数. */
    public static String getExtra() {
        AppEvn env = AppEvn.getInstance();
        // The string begins with "?", so it is meant to open a query:
        // "?platform=android&version=…&sdk_version=…&bid=…".
        return "?platform=android&version=" + env.getVersionName() + "&sdk_version=" + env.getSDKVersionName()
                + "&bid=" + AppEvn.getBid();
    }

    /** 把参数接到地址的查询串后面. */
    public static String formatUrlByMethod(String url, Map<String, String> params) {
        // A null map returns the URL unchanged.
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
