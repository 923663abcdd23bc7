/*
 * Response wrapper carrying one crowdfunding project's details as its data.
 */
package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 众筹
 *
 */
public class CrowdFunding extends BaseSerializableBean{

	private CrowdFundingData data;

	public CrowdFundingData getData() {
		return data;
	}

	public void setData(CrowdFundingData data) {
		this.data = data;
	}
   
}
