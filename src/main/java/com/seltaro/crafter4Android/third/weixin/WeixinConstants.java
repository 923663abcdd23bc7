/*
 * Holds the WeChat app id and secret as shared interface constants.
 */
package com.seltaro.crafter4Android.third.weixin;

/**
* 微信参数
*/
public interface WeixinConstants {
	static final public String APP_ID = "YOUR_WEIXIN_APP_ID";
	static final public String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
}
