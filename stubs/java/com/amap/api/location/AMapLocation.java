package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location: a position, with an error code (0 when the location is good) and
 * what went wrong.
 */
public class AMapLocation extends Location {
	private final int errorCode;
	private final String errorInfo;

	public AMapLocation(String provider, int errorCode, String errorInfo) {
		super(provider);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
