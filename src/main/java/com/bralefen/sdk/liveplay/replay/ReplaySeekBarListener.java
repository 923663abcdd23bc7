/*
 * Acts only when the user releases the seek bar. It clears the chat list, seeks the player to the
 * bar's progress, and moves the ReplayManager to the same time. The manager's seek reports back
 * through ReplaySeekListener.
 */
package com.bralefen.sdk.liveplay.replay;

import android.widget.SeekBar;

class ReplaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ReplayInteractFragment interactFragment;

    ReplaySeekBarListener(ReplayInteractFragment fragment) {
        interactFragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Clearing first matters because ReplayHandler appends the new comments rather than
        // replacing them.
        if (interactFragment.mChatManager != null) {
            interactFragment.mChatManager.clear();
        }

        int progress = seekBar.getProgress();
        if (interactFragment.playController != null) {
            interactFragment.playController.seekTo(progress);
        }
        if (interactFragment.replayManager != null) {
            interactFragment.replayManager.updatePlayTime(progress);
            interactFragment.replayManager.seek();
        }
    }
}
