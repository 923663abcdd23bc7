/*
 * Callback that lets the host app carry out an H5 share itself and report the result through a
 * PartnerResultCallback.
 */
package com.bralefen.sdk.hjbase.env;

import android.app.Activity;
import android.os.Bundle;

public interface ShareActionCallback {
    void onCustomH5Share(Activity activity, Bundle bundle, PartnerResultCallback callback);
}
