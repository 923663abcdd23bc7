/*
 * Holds a course count as a String together with a list of BeanUserCourseItem. Nothing here keeps
 * count equal to the list size.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanUserCourseData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String count;
	private List<BeanUserCourseItem> list;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Returns the live list, not a copy, or null if never set.
	 */
	public List<BeanUserCourseItem> getList() {
		return list;
	}

	public void setList(List<BeanUserCourseItem> list) {
		this.list = list;
	}
}
