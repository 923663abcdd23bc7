/*
 * Wraps an ArrayList of BeanRankCourseList under data; getData hands back that same list, or null
 * when setData was never called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.ArrayList;

public class BeanRankCourseListParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<BeanRankCourseList> data;

	public ArrayList<BeanRankCourseList> getData() {
		return data;
	}

	public void setData(ArrayList<BeanRankCourseList> data) {
		this.data = data;
	}
}
