/*
 * Carries one circle search hit: add_time, circle_id, pic, subject and user_name as strings, plus
 * an int page.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanSearchZone extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * add_time is text, so any time ordering or formatting happens in callers after parsing.
	 */
	private String add_time;
	private String circle_id;
	/**
	 * page reads 0 until set; like the text fields it is only stored and returned, never computed
	 * here.
	 */
	private int page;
	private String pic;
	private String subject;
	private String user_name;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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
