/*
 * Callback for handling an android.os.Message.
 */
package com.bralefen.sdk.hjbase.utils;

import android.os.Message;

public interface IHandler {
    void handleMessage(Message msg);
}
