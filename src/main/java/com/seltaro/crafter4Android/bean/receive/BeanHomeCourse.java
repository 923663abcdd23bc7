/*
 * Holds one course entry for the home page: its hand_id, subject and host_pic, plus the author's
 * user_id, user_name and avatar, with plain accessors; BeanHomeData keeps a list of these in
 * course.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeCourse extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String avatar;
	private String hand_id;
	private String host_pic;
	/**
	 * is_daren is a String with no boolean helper here, while BeanExpert keeps daren as a boolean,
	 * so converting between them needs an explicit comparison.
	 */
	private String is_daren;
	private String subject;
	private String user_id;
	private String user_name;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
