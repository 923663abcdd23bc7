package com.qihoo.livecloud;

/**
 * Stand-in for the livecloud player's event callback. It is called on the main thread with one of
 * LiveCloudPlayer's events: PREPARED after prepareAsync, RENDERING_START after start, COMPLETION when
 * a replay has played through, ERROR when there is nothing to play.
 */
public interface OnLiveCloudCallback {
	void onCallback(LiveCloudPlayer player, int what, int extra);
}
