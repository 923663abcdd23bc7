/*
 * Holds one category entry as a cate_id and a cate_name, both Strings.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class UserHomeCourseCollectTabDataBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String cate_id;
	private String cate_name;

	/**
	 * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
	 * empty constructor keeps creation without arguments possible; both fields then stay null.
	 */
	public UserHomeCourseCollectTabDataBean() {
	}

	/**
	 * Stores both values as given, including null or empty text.
	 */
	public UserHomeCourseCollectTabDataBean(String cate_id, String cate_name) {
		this.cate_id = cate_id;
		this.cate_name = cate_name;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
}
