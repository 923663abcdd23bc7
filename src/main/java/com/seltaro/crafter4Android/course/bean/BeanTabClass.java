/*
 * Wraps a list of ClassTabItem course entries under a single data field on top of the shared
 * serializable bean base.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.ArrayList;

/**
 * @Tab课程列表 bean
 *
 */
public class BeanTabClass extends BaseSerializableBean {

	private ArrayList<ClassTabItem> data;

	public ArrayList<ClassTabItem> getData() {
		return data;
	}

	public void setData(ArrayList<ClassTabItem> data) {
		this.data = data;
	}

}
