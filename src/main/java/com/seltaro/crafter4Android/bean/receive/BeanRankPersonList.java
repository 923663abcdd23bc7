/*
 * Carries one ranked user entry: avatar, daren, last_id, uid, uname and view as strings, and level
 * as an int. Accessors only pass values through.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanRankPersonList extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String avatar;
	private String daren;
	private String last_id;
	/**
	 * level is the only primitive field, so an absent value reads as 0, which callers cannot tell
	 * apart from a real level of 0.
	 */
	private int level;
	private String uid;
	private String uname;
	private String view;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDaren() {
		return daren;
	}

	public void setDaren(String daren) {
		this.daren = daren;
	}

	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}
}
