/*
 * Holds one course entry of a dynamic list item: hand_id, head_pic, host_pic, user_name and zhuti,
 * all Strings with plain accessors; BeanDynamicListItem keeps these in its course list.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanDynamicCourse extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String hand_id;
	private String head_pic;
	private String host_pic;
	private String user_name;
	/**
	 * zhuti is only stored and returned; nothing in this class reads or checks it.
	 */
	private String zhuti;

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getZhuti() {
		return zhuti;
	}

	public void setZhuti(String zhuti) {
		this.zhuti = zhuti;
	}
}
