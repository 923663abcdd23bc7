/*
 * Checked exception that carries only a message and is thrown by the SDK entry points.
 */
package com.bralefen.sdk.shell.exception;

public class HjSdkException extends Exception {
    public HjSdkException(String message) {
        super(message);
    }
}
