/*
 * Web view download hook that opens the download URL with an ACTION_VIEW intent instead of
 * downloading it in place.
 */
package com.bralefen.sdk.hjbaseui.dispatch;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download in the page is handed to the browser.
 */
class H5DownloadListener implements DownloadListener {
    final ActivityH5Inner activity;

    H5DownloadListener(ActivityH5Inner activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is used; the user agent, disposition, MIME type and length are ignored.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
