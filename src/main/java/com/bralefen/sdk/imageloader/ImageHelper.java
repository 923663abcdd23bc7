/*
 * Shows the image at a URL in a view through the shared image loader, always using the one cached
 * display setting.
 */
package com.bralefen.sdk.imageloader;

import android.widget.ImageView;

import com.bralefen.sdk.image.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageHelper {

    public static void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, ImageOptions.getDisplayOptions());
    }
}
