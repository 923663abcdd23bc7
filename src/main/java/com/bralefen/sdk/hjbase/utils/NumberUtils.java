/*
 * Parses a long and returns the caller's fallback whenever Long.parseLong throws, including for
 * null input.
 */
package com.bralefen.sdk.hjbase.utils;

public class NumberUtils {

    public static long parseLongOr(String value, long or) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            return or;
        }
    }
}
