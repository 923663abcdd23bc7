/*
 * Wraps a list of BeanTabCourseInfo entries under data.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.ArrayList;

public class BeanTabCourse extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<BeanTabCourseInfo> data;

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * bean; returns null if never set.
	 */
	public ArrayList<BeanTabCourseInfo> getData() {
		return data;
	}

	public void setData(ArrayList<BeanTabCourseInfo> data) {
		this.data = data;
	}
}
