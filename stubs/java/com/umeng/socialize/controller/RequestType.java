package com.umeng.socialize.controller;

/** Stand-in for umeng socialize's kind of service, as the older version imports it. */
public enum RequestType {
	SOCIAL
}
