package com.tencent.connect.auth;

/** Stand-in for the QQ SDK's access token of the signed-in user. */
public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;
	private long expireTimeMillis;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public long getExpireTimeInSecond() {
		return (expireTimeMillis - System.currentTimeMillis()) / 1000;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expireTimeMillis;
	}
}
