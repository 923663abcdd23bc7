/*
 * Carries one ranked course entry as seven strings: daren, hand_id, host_pic, last_id, subject,
 * uname and view. Each accessor only stores or returns its value, so view stays text and numeric
 * use needs parsing by callers.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanRankCourseList extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String daren;
	private String hand_id;
	private String host_pic;
	/**
	 * last_id is held alongside the entry data; nothing in this class reads it, and its meaning
	 * lies with the code that sets and consumes it.
	 */
	private String last_id;
	private String subject;
	private String uname;
	private String view;

	public String getDaren() {
		return daren;
	}

	public void setDaren(String daren) {
		this.daren = daren;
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

	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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
