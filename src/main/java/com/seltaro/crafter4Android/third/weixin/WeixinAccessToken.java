/*
 * Carries four string values from a WeChat authorization result in private fields with plain
 * getters and setters, and does no checking of its own.
 */
package com.seltaro.crafter4Android.third.weixin;

/**
 * 微信授权得到的 access_token 信息, 由 WeixinTokenKeeper 保存
 */
public class WeixinAccessToken {
	private String openid;
	private String access_token;
	private String refresh_token;
	/**
	 * expires_in is held as text, so a caller that needs it as a number must parse it first.
	 */
	private String expires_in;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
