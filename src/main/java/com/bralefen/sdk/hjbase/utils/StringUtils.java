/*
 * String helpers: formatted resources from the app context, and image URLs changed to request a
 * scaled image.
 */
package com.bralefen.sdk.hjbase.utils;

import com.bralefen.sdk.base.utils.AppConfig;

public class StringUtils {

    public static String getString(int resId, Object... args) {
        return AppConfig.getAppContext().getString(resId, args);
    }

    /**
     * 图片服务的缩放图地址: 原图地址后加尺寸后缀; 空地址原样返回.
     */
    public static String convertScaleImageUrl(String url) {
        // A URL that already has a query is returned as it is, so parameters are never added
        // twice.
        if (url == null || url.length() == 0 || url.contains("?")) {
            return url;
        }
        // Otherwise the suffix is appended: "a.jpg" becomes "a.jpg?imageView2/1/w/360/h/360".
        return url + "?imageView2/1/w/360/h/360";
    }
}
