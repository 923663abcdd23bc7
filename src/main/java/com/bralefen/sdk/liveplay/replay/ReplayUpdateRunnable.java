/*
 * Carries one progress sample (total and current position) captured at creation, and applies it
 * through updateProgress when posted to the UI thread.
 */
package com.bralefen.sdk.liveplay.replay;

class ReplayUpdateRunnable implements Runnable {

    final ReplayInteractFragment interactFragment;

    final int maxDuration, currentPosition;

    ReplayUpdateRunnable(ReplayInteractFragment fragment,
                         int max, int progress) {

        interactFragment = fragment;
        maxDuration = max;
        currentPosition = progress;
    }

    @Override
    public void run() {
        interactFragment.updateProgress(maxDuration, currentPosition);
    }
}
