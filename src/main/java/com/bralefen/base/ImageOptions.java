/*
 * Supplies the default image display options by returning the ones built by the SDK's image
 * package class of the same name.
 */
package com.bralefen.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

    public static DisplayImageOptions defaultOptions() {
        return com.bralefen.sdk.image.ImageOptions.getDisplayOptions();
    }
}
