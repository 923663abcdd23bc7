/*
 * Holds one course-list row as eight Strings. price and is_free are both stored, and nothing here
 * checks that they agree.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 视频课程列表的一项.
 */
public class ClassTabItem extends BaseSerializableBean {
	private String id;
	private String subject;
	private String host_pic;
	private String price;
	/**
	 * is_free and if_vip are Strings, not booleans, so tests compare text with equals, and an
	 * unset value is null rather than false.
	 */
	private String is_free;
	private String if_vip;
	private String address;
	private String suggest;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public String getIf_vip() {
		return if_vip;
	}

	public void setIf_vip(String if_vip) {
		this.if_vip = if_vip;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}
}
