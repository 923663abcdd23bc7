/*
 * Wraps a list of UserHomeCourseCollectTabDataBean category entries under data.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class UserHomeCourseCollectTabBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<UserHomeCourseCollectTabDataBean> data;

	/**
	 * Returns the stored list, not a copy, so entries a caller adds or removes show up here.
	 */
	public List<UserHomeCourseCollectTabDataBean> getData() {
		return data;
	}

	public void setData(List<UserHomeCourseCollectTabDataBean> data) {
		this.data = data;
	}
}
