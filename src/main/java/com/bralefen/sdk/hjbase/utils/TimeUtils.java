/*
 * Time helpers: parsing a formatted time to epoch milliseconds in the default locale, and writing
 * a count of seconds as a clock string.
 */
package com.bralefen.sdk.hjbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /** 按格式解析时间, 解析不了时为 0. */
    public static long getTime(String time, String format) {
        try {
            // A null time or null format throws NullPointerException, which is caught like a parse
            // error and gives 0.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 秒数写成 [时:]分:秒, 如 125 -> 02:05. */
    public static String getTimeBySplite(int seconds, String split) {
        // The hours part is not wrapped at 24: 3725 seconds gives h = 1, m = 2, s = 5, written as
        // "01:02:05" with ":".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        String ms = String.format(Locale.US, "%02d%s%02d", m, split, s);
        // The hour is written only when it is above zero; otherwise only minutes and seconds
        // appear.
        return h > 0 ? String.format(Locale.US, "%02d%s%s", h, split, ms) : ms;
    }
}
