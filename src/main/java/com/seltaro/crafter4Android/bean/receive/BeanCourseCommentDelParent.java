/*
 * Wraps a single BeanCourseDetailComment as data in a package-private field with a getter and
 * setter.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 删除回复成功后返回的内容
 */
public class BeanCourseCommentDelParent extends BaseSerializableBean{
	
	BeanCourseDetailComment data;

	public BeanCourseDetailComment getData() {
		return data;
	}

	public void setData(BeanCourseDetailComment data) {
		this.data = data;
	}
}
