/*
 * Wrapper for the detail response; data reuses SgqListItemInfo, so a detail and a list entry share
 * one shape.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 手工圈详情接口返回
 */
public class SgqDetailBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private SgqListItemInfo data;

	public SgqListItemInfo getData() {
		return data;
	}

	public void setData(SgqListItemInfo data) {
		this.data = data;
	}
}
