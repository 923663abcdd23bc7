/*
 * Wraps one AppraiseBean as its data payload on top of the shared serializable bean base, with
 * plain getter and setter access.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.AppraiseBean;

/**
 * @Project 类名称：CommentAppraise.java 类描述： comment_appraise 类
 * 
 */
public class CommentAppraise extends BaseSerializableBean {

	private AppraiseBean data;

	public AppraiseBean getData() {
		return data;
	}

	public void setData(AppraiseBean data) {
		this.data = data;
	}

}
