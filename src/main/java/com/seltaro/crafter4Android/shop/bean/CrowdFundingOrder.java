/*
 * Response wrapper for one crowdfunding order, holding its CrowdFundingOrderData payload as data.
 */
package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 订单详情
 *
 */
public class CrowdFundingOrder extends BaseSerializableBean  {

	private CrowdFundingOrderData data;

	public CrowdFundingOrderData getData() {
		return data;
	}

	public void setData(CrowdFundingOrderData data) {
		this.data = data;
	}

}
