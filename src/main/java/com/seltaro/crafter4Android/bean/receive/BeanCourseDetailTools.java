/*
 * Holds a name and num pair as Strings; BeanCourseDetailData uses this one type for both its
 * material and tools lists.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCourseDetailTools extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
