/*
 * Wraps the user-circle response: data holds the joined and not-joined circles as one
 * SgqUserCateInfo, and stays null until it is set.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 用户圈子接口返回
 */
public class SgqUserCateBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private SgqUserCateInfo data;

	public SgqUserCateInfo getData() {
		return data;
	}

	public void setData(SgqUserCateInfo data) {
		this.data = data;
	}
}
