/*
 * Generic success and failure callback carrying untyped results.
 */
package com.bralefen.sdk.hjbase.env;

public interface PartnerResultCallback {
    void onSuccess(Object result);

    void onFailure(Object error);
}
