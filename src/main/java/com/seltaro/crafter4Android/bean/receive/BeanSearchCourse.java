/*
 * Carries one course search hit: add_time, hand_id, host_pic, subject and user_name as strings,
 * plus an int page.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanSearchCourse extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String add_time;
	private String hand_id;
	private String host_pic;
	/**
	 * page is a primitive int, so it reads 0 until set; it is stored per hit, so each record keeps
	 * whatever page value was set on it, and nothing here keeps hits in one list on the same page.
	 */
	private int page;
	private String subject;
	private String user_name;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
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

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
