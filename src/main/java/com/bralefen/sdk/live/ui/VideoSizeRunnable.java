/*
 * Holds a width and height captured at construction and, when run, passes them to the
 * LivingRelativity's videoView through setViewVideoSize.
 */
package com.bralefen.sdk.live.ui;

class VideoSizeRunnable implements Runnable {
    final LivingRelativity relativity;
    final int width;
    final int height;

    VideoSizeRunnable(LivingRelativity livingrelativity, int width, int height) {
        relativity = livingrelativity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        relativity.videoView.setViewVideoSize(width, height);
    }
}
