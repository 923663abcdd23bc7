package com.umeng.analytics.social;

/** Stand-in for umeng's record of a share, reported to the analytics stand-in (which drops it). */
public class UMPlatformData {
	public enum UMedia {
		TENCENT_QQ, TENCENT_QZONE
	}

	public enum GENDER {
		MALE, FEMALE
	}

	private final UMedia media;
	private final String usid;
	private GENDER gender;
	private String name;

	public UMPlatformData(UMedia media, String usid) {
		this.media = media;
		this.usid = usid;
	}

	public void setGender(GENDER gender) {
		this.gender = gender;
	}

	public void setName(String name) {
		this.name = name;
	}
}
