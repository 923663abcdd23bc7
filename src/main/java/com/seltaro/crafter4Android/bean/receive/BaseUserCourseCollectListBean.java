/*
 * Wraps a list of BeanUserCourseItem in data, with a no-arg constructor and one that takes the
 * list.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BaseUserCourseCollectListBean extends BaseSerializableBean {
	
	private List<BeanUserCourseItem> data;

	/**
	 * The list is printed through its own toString, so it shows "null" when unset.
	 */
	@Override
	public String toString() {
		return "BaseUserCourseCollectListBean{" +
				"data=" + data +
				'}';
	}

	/**
	 * Stores the list reference it is given without copying it.
	 */
	public BaseUserCourseCollectListBean(List<BeanUserCourseItem> data) {
		this.data = data;
	}

	public List<BeanUserCourseItem> getData() {
		return data;
	}

	public void setData(List<BeanUserCourseItem> data) {
		this.data = data;
	}
	public BaseUserCourseCollectListBean() {}
	
}
