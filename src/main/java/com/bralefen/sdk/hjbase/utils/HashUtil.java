/*
 * Forwards text to Md5Utils.md5Hex and returns its result unchanged.
 */
package com.bralefen.sdk.hjbase.utils;

public class HashUtil {

    public static String hash(String text) {
        return Md5Utils.md5Hex(text);
    }
}
