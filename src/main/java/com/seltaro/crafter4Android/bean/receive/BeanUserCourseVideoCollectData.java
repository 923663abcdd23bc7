/*
 * Holds a list of BeanUserCourseItem under data, the same item type BeanUserCourseData uses.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanUserCourseVideoCollectData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanUserCourseItem> data;

	/**
	 * Returns the stored list, not a copy, and null if never set.
	 */
	public List<BeanUserCourseItem> getData() {
		return data;
	}

	public void setData(List<BeanUserCourseItem> data) {
		this.data = data;
	}
}
