/*
 * Adds an order's shipping company and shipping number, both strings, to the status and msg of
 * CommonResp. Either one is null until it is set.
 */
package com.seltaro.crafter4Android.shop.bean;

/**
 * 订单物流信息
 */
public class OrderDeliveryBean extends CommonResp {

	private String shipping_company;
	private String shipping_number;

	public String getShipping_company() {
		return shipping_company;
	}

	public void setShipping_company(String shipping_company) {
		this.shipping_company = shipping_company;
	}

	public String getShipping_number() {
		return shipping_number;
	}

	public void setShipping_number(String shipping_number) {
		this.shipping_number = shipping_number;
	}
}
