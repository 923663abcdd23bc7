/*
 * Wraps a single BeanHomeCourseInfo under data; it is null until setData is called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeCourseData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanHomeCourseInfo data;

	public BeanHomeCourseInfo getData() {
		return data;
	}

	public void setData(BeanHomeCourseInfo data) {
		this.data = data;
	}
}
