/*
 * Subclasses supply runOnUiThread. execute posts it through a fresh main-looper Handler that is
 * not kept, so each call queues one run and none can be cancelled here.
 */
package com.seltaro.crafter4Android.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 延时后在主线程执行
 */
public abstract class DelayTask {

	/** 延时millis毫秒后执行runOnUiThread */
	public void execute(long millis) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread();
			}
		}, millis);
	}

	protected abstract void runOnUiThread();
}
