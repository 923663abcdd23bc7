/*
 * Wraps one BeanUserCourseDeleteData under data. Since that type extends BeanUserCourseData,
 * getData exposes the same count and list accessors.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanUserCourseDelete extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanUserCourseDeleteData data;

	public BeanUserCourseDeleteData getData() {
		return data;
	}

	public void setData(BeanUserCourseDeleteData data) {
		this.data = data;
	}
}
