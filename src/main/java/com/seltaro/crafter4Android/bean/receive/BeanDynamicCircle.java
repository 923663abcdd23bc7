/*
 * Holds one circle entry of a dynamic list item: its i_type, circle_id, two picture strings, a
 * message and a username, all Strings with plain accessors; BeanDynamicListItem keeps these in its
 * circle list.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanDynamicCircle extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * i_type is separate from the type field of BeanDynamicListItem, which is the one getEventType
	 * reads.
	 */
	private String i_type;
	private String circle_id;
	private String head_pic;
	private String host_pic;
	private String message;
	/**
	 * Spelled username here, whereas BeanDynamicCourse and BeanDynamicFollow use user_name.
	 */
	private String username;

	public String getI_type() {
		return i_type;
	}

	public void setI_type(String i_type) {
		this.i_type = i_type;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
