/*
 * Static logging facade over one shared CommLogger built with the tag "CR". When LogConfig enables
 * logging, each level method writes to logcat and also to the base logger with a one-letter level
 * prefix.
 */
package com.bralefen.comm.log;

import android.util.Log;

import com.bralefen.comm.util.BaseLogger;
import com.bralefen.comm.util.LogConfig;

public class CommLogger extends BaseLogger {

    private static final BaseLogger logger = new CommLogger();

    public CommLogger() {
        super("CR");
    }

    public static void log(String message) {
        // Passes the message straight to the base logger without checking LogConfig.
        logger.writeMessage(message);
    }

    public static void error(String tag, String message) {
        if (LogConfig.isLogEnabled()) {
            Log.e(tag, message);
            // The prefix keeps the level visible in the base logger's output; for example,
            // warn("Net", "slow") writes "W: slow" under the tag Net.
            logger.writeTagged(tag, "E: " + message);
        }
    }

    public static void info(String tag, String message) {
        if (LogConfig.isLogEnabled()) {
            Log.i(tag, message);
            logger.writeTagged(tag, "I: " + message);
        }
    }

    public static void debug(String tag, String message) {
        if (LogConfig.isLogEnabled()) {
            Log.d(tag, message);
            logger.writeTagged(tag, "D: " + message);
        }
    }

    public static void warn(String tag, String message) {
        if (LogConfig.isLogEnabled()) {
            Log.w(tag, message);
            logger.writeTagged(tag, "W: " + message);
        }
    }

}
