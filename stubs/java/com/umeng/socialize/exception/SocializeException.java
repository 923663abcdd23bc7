package com.umeng.socialize.exception;

/** Stand-in for umeng socialize's error. */
public class SocializeException extends RuntimeException {
	public SocializeException(String message) {
		super(message);
	}
}
