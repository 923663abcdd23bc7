package com.qihoo.livecloud.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the livecloud player's video surface (a renderer, not rebuilt): a plain view, black
 * while stopped and dark grey while it renders.
 */
public class LiveCloudPlayView extends View {
	public LiveCloudPlayView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public LiveCloudPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	public void startRender() {
		setBackgroundColor(Color.DKGRAY);
	}

	public void stopRender() {
		setBackgroundColor(Color.BLACK);
	}
}
