/*
 * Describes the course being ordered: its id, the uid tied to it, subject, price, host picture and
 * type, each a string with a plain accessor.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;

/**
 * 下单的课程
 */
public class LessonGood implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String subject;
	private String price;
	private String host_pic;
	/**
	 * This class enforces no set of allowed type values, and price, like type, needs a parse
	 * before any arithmetic.
	 */
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
