/*
 * Holds a uid and a hand_teacher value, both Strings, with plain accessors.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class UserIdentityInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * hand_teacher is text, so any flag test compares Strings and must allow null.
	 */
	private String hand_teacher;
	private String uid;

	public String getHand_teacher() {
		return hand_teacher;
	}

	public void setHand_teacher(String hand_teacher) {
		this.hand_teacher = hand_teacher;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
