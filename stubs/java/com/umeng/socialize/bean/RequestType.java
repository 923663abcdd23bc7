package com.umeng.socialize.bean;

/** Stand-in for umeng socialize's kind of service. */
public enum RequestType {
	SOCIAL
}
