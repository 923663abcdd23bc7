/*
 * Holds one static logging switch, which starts false and is read through isLogEnabled.
 */
package com.bralefen.comm.util;

public class LogConfig {
    private static boolean logEnabled = false;

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
