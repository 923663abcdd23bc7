/*
 * Response wrapper whose data field carries a CrowdFundingGoodsData payload and holds no other
 * state.
 */
package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class CrowdFundingGoodsInfo extends BaseSerializableBean{

	private CrowdFundingGoodsData data;

	public CrowdFundingGoodsData getData() {
		return data;
	}

	public void setData(CrowdFundingGoodsData data) {
		this.data = data;
	}

}
