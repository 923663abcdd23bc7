package com.alibaba.mobileim.gingko.model.tribe;

/** Stand-in for the OpenIM kit's tribe member: a user id and a role (1 host, 2 manager, 4 member). */
public class YWTribeMember {
	public static final int ROLE_MEMBER = 4;
	private final String userId;
	private final int tribeRole;

	public YWTribeMember(String userId, int tribeRole) {
		this.userId = userId;
		this.tribeRole = tribeRole;
	}

	public String getUserId() {
		return userId;
	}

	public int getTribeRole() {
		return tribeRole;
	}
}
