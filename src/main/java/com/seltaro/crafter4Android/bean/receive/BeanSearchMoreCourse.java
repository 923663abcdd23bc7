/*
 * Wraps a list of BeanSearchCourse under data; the getter returns the stored list itself, or null
 * when setData was never called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanSearchMoreCourse extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanSearchCourse> data;

	public List<BeanSearchCourse> getData() {
		return data;
	}

	public void setData(List<BeanSearchCourse> data) {
		this.data = data;
	}
}
