/*
 * Holds one course entry as nine String fields, each with a plain getter and setter and no
 * validation.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanTabCourseInfo extends BaseSerializableBean {

	/**
	 * Fixed version id for Java serialization; changing it stops instances written with the old
	 * value from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String, including price, collect and view, so any numeric use needs parsing
	 * plus a null or non-numeric check. For example, text order puts "9" after "10".
	 */
	private String bg_color;
	private String collect;
	private String hand_id;
	private String host_pic;
	/**
	 * Stored as given; nothing here relates last_id to hand_id or orders entries by it.
	 */
	private String last_id;
	private String price;
	private String subject;
	private String user_name;
	private String view;

	public String getBg_color() {
		return bg_color;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}
}
