package com.alibaba.mobileim.gingko.model.tribe;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the OpenIM kit's tribe (group): its id, name, notice and members. */
public class YWTribe {
	private final long tribeId;
	/**
	 * Fixed here with no setter; the kit's tribe carries its group's name.
	 */
	private final String tribeName = "";
	private String tribeNotice = "";
	private final List<YWTribeMember> members = new ArrayList<YWTribeMember>();

	public YWTribe(long tribeId) {
		this.tribeId = tribeId;
	}

	public long getTribeId() {
		return tribeId;
	}

	public String getTribeName() {
		return tribeName;
	}

	public String getTribeNotice() {
		return tribeNotice;
	}

	public void setTribeNotice(String tribeNotice) {
		this.tribeNotice = tribeNotice;
	}

	public List<YWTribeMember> getMembers() {
		return members;
	}

	public YWTribeMember getMember(String userId) {
		for (YWTribeMember member : members) {
			if (member.getUserId().equals(userId)) {
				return member;
			}
		}
		return null;
	}
}
