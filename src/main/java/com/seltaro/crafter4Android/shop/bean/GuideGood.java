/*
 * Describes the goods being ordered: subject, price, host picture, gtype and user_id, all as
 * strings with plain accessors.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;

/**
 * 下单的商品
 */
public class GuideGood implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subject;
	/**
	 * price stays text, so any sum or comparison needs a parse first.
	 */
	private String price;
	private String host_pic;
	private String gtype;
	private String user_id;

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

	public String getGtype() {
		return gtype;
	}

	public void setGtype(String gtype) {
		this.gtype = gtype;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
