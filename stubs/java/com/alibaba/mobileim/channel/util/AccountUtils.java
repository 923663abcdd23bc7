package com.alibaba.mobileim.channel.util;

/** Stand-in for the OpenIM kit's account id helper. Long ids are "appKey:userId" here. */
public class AccountUtils {
	public static String getShortUserID(String longUserId) {
		return longUserId == null ? null : longUserId.substring(longUserId.lastIndexOf(':') + 1);
	}
}
