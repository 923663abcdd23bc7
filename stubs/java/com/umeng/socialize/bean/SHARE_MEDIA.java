package com.umeng.socialize.bean;

/** Stand-in for umeng socialize's list of platforms. */
public enum SHARE_MEDIA {
	SINA, TENCENT, QQ, DOUBAN
}
