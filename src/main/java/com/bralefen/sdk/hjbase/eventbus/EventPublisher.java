/*
 * Posts an event to the default EventBus, the same way EventBusManager does.
 */
package com.bralefen.sdk.hjbase.eventbus;

public class EventPublisher {

    public static void post(Object event) {
        EventBusUtils.post(event);
    }
}
