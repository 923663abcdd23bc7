/*
 * Writes info-level Android log lines, always using the prefix given at construction as the log
 * tag.
 */
package com.bralefen.comm.util;

import android.util.Log;

/**
 * 带前缀的日志.
 */
public class BaseLogger {
    private final String prefix;

    public BaseLogger(String prefix) {
        this.prefix = prefix;
    }

    public void writeMessage(String message) {
        Log.i(prefix, message);
    }

    /**
     * The tag and message are joined with one space: tag "net" and message "ok" log "net ok".
     */
    public void writeTagged(String tag, String message) {
        Log.i(prefix, tag + " " + message);
    }
}
