package com.alibaba.mobileim.contact;

/** Stand-in for the OpenIM kit's contact service: the profile of a user the kit knows, or null. */
public interface IYWContactService {
	IYWContact getContactProfileInfo(String userId, String appKey);
}
