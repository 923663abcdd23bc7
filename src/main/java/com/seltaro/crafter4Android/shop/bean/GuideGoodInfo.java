/*
 * Pairs one GuideGood in data with the status and msg inherited from CommonResp.
 */
package com.seltaro.crafter4Android.shop.bean;

/**
 * 商品信息接口返回
 */
public class GuideGoodInfo extends CommonResp {

	private GuideGood data;

	public GuideGood getData() {
		return data;
	}

	public void setData(GuideGood data) {
		this.data = data;
	}
}
