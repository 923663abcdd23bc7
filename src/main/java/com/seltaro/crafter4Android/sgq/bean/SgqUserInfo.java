/*
 * Describes one sgq user, such as a liker or a circle admin, by id, name, avatar and an is_daren
 * flag, each held as a string.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 手工圈用户: 点赞用户, 圈子管理员
 */
public class SgqUserInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String uname;
	private String avatar;
	/**
	 * is_daren is a string rather than a boolean, so any test on it compares text, and no allowed
	 * values are set here.
	 */
	private String is_daren;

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

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}
}
