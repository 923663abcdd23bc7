/*
 * Wraps a list of BeanCourseDetailOpus under data; the list is null until set and has the same
 * element type as BeanCourseDetailData's opus.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanCourseDetailOpusRefresh extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanCourseDetailOpus> data;

	public List<BeanCourseDetailOpus> getData() {
		return data;
	}

	public void setData(List<BeanCourseDetailOpus> data) {
		this.data = data;
	}
}
