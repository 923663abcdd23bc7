/*
 * Wraps one BeanUserCourseData under data, giving access to the course count and item list through
 * getData.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanUserCourse extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanUserCourseData data;

	public BeanUserCourseData getData() {
		return data;
	}

	public void setData(BeanUserCourseData data) {
		this.data = data;
	}
}
