/*
 * Reads the state and root path of primary external storage.
 */
package com.bralefen.sdk.base.utils;

import android.os.Environment;

public class SdCardUtils {

    /**
     * Only the fully mounted state counts, so read-only media returns false.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
