/*
 * Callback run after Location's values are updated.
 */
package com.bralefen.sdk.hjbase.location;

public interface ILocationChange {
    void onChange();
}
