package com.qihoo.sdk.report;

import android.content.Context;

/** Stand-in for qihoo's statistics agent: an analytics service, so every report is dropped. */
public class QHStatAgent {
	public static void setUserId(Context context, String userId) {
	}
}
