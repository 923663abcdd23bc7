/*
 * Holds one class entry: buyer count, header picture, id, position, price, subject and type, all
 * as strings, plus the inherited status and info. Values such as buyer_num and price are not
 * parsed here, so sorting or arithmetic on them needs a parse by the caller, and any field may be
 * null.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanClassItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String buyer_num;
	private String host_pic;
	private String id;
	private String position;
	private String price;
	private String subject;
	private String type;

	public String getBuyer_num() {
		return buyer_num;
	}

	public void setBuyer_num(String buyer_num) {
		this.buyer_num = buyer_num;
	}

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

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
