/*
 * Wrapper for the post-comment response; data carries the single comment returned, null until set.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 手工圈发表评论接口返回
 */
public class SgqCommentBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private SgqCommentInfo data;

	public SgqCommentInfo getData() {
		return data;
	}

	public void setData(SgqCommentInfo data) {
		this.data = data;
	}
}
