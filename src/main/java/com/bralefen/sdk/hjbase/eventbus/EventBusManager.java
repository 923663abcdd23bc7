/*
 * Posts an event to the default EventBus through EventBusUtils.
 */
package com.bralefen.sdk.hjbase.eventbus;

public class EventBusManager {

    public static void post(Object event) {
        EventBusUtils.post(event);
    }
}
