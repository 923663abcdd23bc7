/*
 * Response wrapper whose only state is an OrderWXRequestData payload in data.
 */
package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class OrderWXRequest extends BaseSerializableBean {
	private OrderWXRequestData data;

	public OrderWXRequestData getData() {
		return data;
	}

	public void setData(OrderWXRequestData data) {
		this.data = data;
	}

}
