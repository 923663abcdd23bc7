/*
 * Holds a short user record of dateline, uid, uname, avatar and desc, all Strings, with plain
 * getters and setters and no checks.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanUserSimple extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * dateline is a String, so ordering records by it as text only matches time order when every
	 * value has the same length and format.
	 */
	private String dateline;
	/**
	 * uid is a String, so compare it with equals, not ==.
	 */
	private String uid;
	private String uname;
	private String avatar;
	private String desc;

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
