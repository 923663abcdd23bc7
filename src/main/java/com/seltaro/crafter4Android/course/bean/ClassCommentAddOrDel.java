/*
 * Carries a single CommentBean under data, while ClassComment carries a list of the same type.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.CommentBean;

/**
 * 发表或删除一条课程评论的回答.
 */
public class ClassCommentAddOrDel extends BaseSerializableBean {
	private CommentBean data;

	public CommentBean getData() {
		return data;
	}

	public void setData(CommentBean data) {
		this.data = data;
	}
}
