package com.umeng.socialize.bean;

/** Stand-in for umeng socialize's entity (the service's key) that results carry. */
public class SocializeEntity {
	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	@Override
	public String toString() {
		return "SocializeEntity [" + descriptor + "]";
	}
}
