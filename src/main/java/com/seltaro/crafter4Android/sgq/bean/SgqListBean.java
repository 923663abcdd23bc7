/*
 * Wrapper for the circle list response; data holds the item list together with circle info and
 * counters in one SgqListDataInfo.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 手工圈列表接口返回
 */
public class SgqListBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private SgqListDataInfo data;

	public SgqListDataInfo getData() {
		return data;
	}

	public void setData(SgqListDataInfo data) {
		this.data = data;
	}
}
