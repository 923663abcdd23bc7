package com.qihoo.livecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.view.LiveCloudPlayView;

/**
 * Stand-in for the livecloud video player (a decoder and renderer, not rebuilt). It keeps the play
 * state and clock and calls back on the main thread what the app waits for: prepared, rendering
 * started, and for a replay (data source type 2000, an HLS playlist whose #EXTINF lines give its
 * length) completion once played through. A live stream has no length (0) and plays until stopped.
 * No frames are decoded; the view shows its plain surface. Positions are in milliseconds.
 */
public class LiveCloudPlayer {
	public static final int PREPARED = 1;
	public static final int RENDERING_START = 2;
	public static final int COMPLETION = 3;
	public static final int ERROR = -1;
	public static final int TYPE_REPLAY = 2000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			basePosition = getDuration();
			playing = false;
			if (callback != null) {
				callback.onCallback(LiveCloudPlayer.this, COMPLETION, 0);
			}
		}
	};
	private OnLiveCloudCallback callback;
	private String source;
	private int type;
	private int length;
	private boolean prepared;
	private boolean playing;
	private int basePosition;
	private long startedAt;

	public LiveCloudPlayer(Context context) {
	}

	public void setDisplay(LiveCloudPlayView display) {
	}

	public void setConfig(LiveCloudConfig config) {
	}

	public void setDataSource(String source, int type) {
		this.source = source;
		this.type = type;
	}

	public void setOnLiveCloudCallback(OnLiveCloudCallback callback) {
		this.callback = callback;
	}

	public void prepareAsync() {
		if (type != TYPE_REPLAY || TextUtils.isEmpty(source)) {
			prepared = !TextUtils.isEmpty(source);
			post(prepared ? PREPARED : ERROR, 0);
			return;
		}
		final String playlist = source;
		new Thread(new Runnable() {
			@Override
			public void run() {
				length = readLength(playlist);
				prepared = length >= 0;
				post(prepared ? PREPARED : ERROR, 0);
			}
		}).start();
	}

	/** The playlist's length: the sum of its #EXTINF seconds, in milliseconds; -1 when it can't be read. */
	private static int readLength(String playlist) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(playlist).openStream(), StandardCharsets.UTF_8))) {
			String line = in.readLine();
			if (line == null || !line.startsWith("#EXTM3U")) {
				return -1;
			}
			double seconds = 0;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("#EXTINF:")) {
					seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
				}
			}
			return (int) Math.round(seconds * 1000);
		} catch (Exception e) {
			return -1;
		}
	}

	public int getDuration() {
		return type == TYPE_REPLAY ? length : 0;
	}

	public int getCurrentPosition() {
		if (!playing) {
			return basePosition;
		}
		int position = basePosition + (int) (SystemClock.uptimeMillis() - startedAt);
		return getDuration() > 0 ? Math.min(position, getDuration()) : position;
	}

	public void start(int position) {
		if (!prepared) {
			return;
		}
		boolean wasPlaying = playing;
		play(position);
		if (!wasPlaying) {
			post(RENDERING_START, position);
		}
	}

	public void pause() {
		basePosition = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(completion);
	}

	public void seekTo(int position) {
		if (playing) {
			play(position);
		} else {
			basePosition = position;
		}
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
		prepared = false;
		playing = false;
	}

	private void play(int position) {
		basePosition = Math.max(0, position);
		startedAt = SystemClock.uptimeMillis();
		playing = true;
		handler.removeCallbacks(completion);
		if (getDuration() > 0) {
			handler.postDelayed(completion, Math.max(0, getDuration() - basePosition));
		}
	}

	private void post(final int what, final int extra) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCallback(LiveCloudPlayer.this, what, extra);
				}
			}
		});
	}
}
