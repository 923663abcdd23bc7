/*
 * Holds comments as a CommentBean list under data; the getter and setter pass the list reference
 * itself, so outside edits change this bean.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.CommentBean;

import java.util.List;

/**
 * 视频课程的评论列表.
 */
public class ClassComment extends BaseSerializableBean {
	private List<CommentBean> data;

	public List<CommentBean> getData() {
		return data;
	}

	public void setData(List<CommentBean> data) {
		this.data = data;
	}
}
