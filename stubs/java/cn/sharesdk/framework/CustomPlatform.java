package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK's base of a platform that the app itself implements: it does the share. */
public abstract class CustomPlatform extends Platform {
	protected final Context context;

	public CustomPlatform(Context context) {
		this.context = context;
	}

	@Override
	protected abstract void doShare(ShareParams params);
}
