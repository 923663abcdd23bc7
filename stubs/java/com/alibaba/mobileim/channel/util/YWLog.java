package com.alibaba.mobileim.channel.util;

import android.util.Log;

/** Stand-in for the OpenIM kit's log: hands on to Android's log. */
public class YWLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
