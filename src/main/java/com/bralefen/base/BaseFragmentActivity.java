/*
 * Base activity that routes volume keys to the music stream and reports entries from a
 * notification to EventAgentWrapper. It also forwards pause and resume to EventAgentWrapper and
 * keeps stopped and destroyed flags that subclasses can check.
 */
package com.bralefen.base;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bralefen.sdk.hjbase.eventbus.EventAgentWrapper;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Cleared in onCreate and set only in onDestroy, so it stays true from destruction onward.
	 */
	protected boolean isDestroyed = false;
	protected boolean isStopped = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isDestroyed = false;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// -1 is the default when the extra is absent, meaning the activity was not opened from a
		// notification.
		int typeFromNotification = getIntent().getIntExtra("notification_type", -1);
		if (typeFromNotification != -1) {
			EventAgentWrapper.onEnterFromNotification(this, typeFromNotification, getIntent().getStringExtra("notification_traceid"));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the passed intent because a reused instance skips onCreate, and getIntent() is not
		// replaced here.
		int typeFromNotification = intent.getIntExtra("notification_type", -1);
		if (typeFromNotification != -1) {
			EventAgentWrapper.onEnterFromNotification(this, typeFromNotification, intent.getStringExtra("notification_traceid"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventAgentWrapper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventAgentWrapper.onResume(this);
		isStopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}
}
