package com.alibaba.mobileim.contact;

/** Stand-in for the OpenIM kit's contact. */
public interface IYWContact {
	String getUserId();

	String getAppKey();

	String getShowName();
}
