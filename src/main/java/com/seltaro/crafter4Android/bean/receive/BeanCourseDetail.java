/*
 * Wraps one BeanCourseDetailData as data with a getter and setter.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCourseDetail extends BaseSerializableBean{
	
	private BeanCourseDetailData data; 

	public BeanCourseDetailData getData() {
		return data;
	}

	public void setData(BeanCourseDetailData data) {
		this.data = data;
	}
	

}
