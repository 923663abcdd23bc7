/*
 * Holds one shared image display setting that keeps loaded images in both the memory cache and the
 * disk cache.
 */
package com.bralefen.sdk.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static DisplayImageOptions getDisplayOptions() {
        return OPTIONS;
    }
}
