/*
 * Groups shared constants; LBS holds a fallback point as decimal-degree latitude and longitude.
 */
package com.seltaro.crafter4Android.constants;

/**
 * 公共常量
 */
public interface CommonConstants {

	/**
	 * 定位
	 */
	interface LBS {
		/** 没有定位时的默认位置: 北京天安门 */
		double LOCATION_TAM_LATITUDE = 39.908692;
		double LOCATION_TAM_LONGITUDE = 116.397477;
	}
}
