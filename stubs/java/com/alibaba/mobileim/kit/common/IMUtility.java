package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;

/** Stand-in for the OpenIM kit's helpers: a contact's profile through the signed-in kit. */
public class IMUtility {
	public static IYWContact getContactProfileInfo(String userId, String appKey) {
		YWIMKit kit = YWIMKit.getCurrent();
		return kit == null ? null : kit.getContactService().getContactProfileInfo(userId, appKey);
	}
}
