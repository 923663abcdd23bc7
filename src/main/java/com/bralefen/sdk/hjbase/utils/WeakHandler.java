/*
 * Main-thread Handler that forwards each message to an owner it holds only weakly, so a pending
 * message does not keep the owner alive.
 */
package com.bralefen.sdk.hjbase.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用处理者的 Handler, 处理者 (如 Activity) 被回收后消息丢弃.
 */
public class WeakHandler extends Handler {
    private final WeakReference<IHandler> owner;

    public WeakHandler(IHandler owner) {
        // Bound to the main looper whichever thread constructs it.
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = owner.get();
        // Once the owner has been collected, messages are dropped silently.
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
