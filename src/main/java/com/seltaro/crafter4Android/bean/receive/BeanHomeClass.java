/*
 * Holds one class entry for the home page: host_pic, id, location, num, price and subject, every
 * one a String with plain accessors; BeanHomeData keeps a list of these in classs.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeClass extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String host_pic;
	private String id;
	private String location;
	private String num;
	/**
	 * price and num are text; they are not parsed or formatted here, so a caller doing arithmetic
	 * must convert them.
	 */
	private String price;
	private String subject;

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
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
}
