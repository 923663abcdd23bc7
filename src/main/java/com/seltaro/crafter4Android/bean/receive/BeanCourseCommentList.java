/*
 * Holds a list of BeanCourseDetailComment as data in a private field that is null until set.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

/**
 * 服务器请求得到的评论列表
 */
public class BeanCourseCommentList extends BaseSerializableBean{
	private List<BeanCourseDetailComment> data;

	public List<BeanCourseDetailComment> getData() {
		return data;
	}

	public void setData(List<BeanCourseDetailComment> data) {
		this.data = data;
	}

}
