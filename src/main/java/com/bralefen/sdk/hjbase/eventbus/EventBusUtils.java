/*
 * Thin wrappers over the process-wide default greenrobot EventBus, so every caller shares one bus
 * and one set of subscribers.
 */
package com.bralefen.sdk.hjbase.eventbus;

import de.greenrobot.event.EventBus;

public class EventBusUtils {

    /**
     * Callers can check this before register to avoid registering the same subscriber twice.
     */
    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
