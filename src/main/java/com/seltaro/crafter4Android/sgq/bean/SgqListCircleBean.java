/*
 * Wrapper for the circle info response; data is one SgqListCircleInfo, the type SgqListDataInfo
 * also carries as about.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 圈子信息接口返回
 */
public class SgqListCircleBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private SgqListCircleInfo data;

	public SgqListCircleInfo getData() {
		return data;
	}

	public void setData(SgqListCircleInfo data) {
		this.data = data;
	}
}
