package com.qihoo.livecloud.tools;

/** Stand-in for the livecloud play statistics: an analytics service, so every report is dropped. */
public class Stats {
	public static void userStart(String sid, String uid, String bid, String cid, String ver, String os, String net,
			String mid, String rid) {
	}

	public static void userForeground(String sid) {
	}

	public static void userStop(String sid) {
	}
}
