package com.bralefen.sdk.live.ui;

/**
 * Carries a width and height and applies them to the relativity's video view when run.
 */
class VideoSizeRunnable implements Runnable {
    final LivingRelativity relativity;
    final int width;
    final int height;

    VideoSizeRunnable(LivingRelativity livingrelativity, int i, int j) {
        relativity = livingrelativity;
        width = i;
        height = j;
    }

    @Override
    public void run() {
        relativity.videoView.setViewVideoSize(width, height);
    }
}
