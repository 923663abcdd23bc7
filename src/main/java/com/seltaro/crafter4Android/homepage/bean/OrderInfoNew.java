/*
 * Wraps a single OrderInfo under data; when the response carries no data, getData returns null.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;

/**
 * 提交订单接口返回: data 为生成的订单
 */
public class OrderInfoNew extends BaseSerializableBean {

	/**
	 * Fixed so Java serialization keeps accepting stored instances while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private OrderInfo data;

	public OrderInfo getData() {
		return data;
	}

	public void setData(OrderInfo data) {
		this.data = data;
	}
}
