package com.umeng.socialize.controller;

import java.util.HashMap;

/** Stand-in for umeng socialize's factory: one service per descriptor. */
public class UMServiceFactory {
	private static final HashMap<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor,
			com.umeng.socialize.bean.RequestType type) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return getUMSocialService(descriptor, com.umeng.socialize.bean.RequestType.SOCIAL);
	}
}
