/*
 * One set of crowdfunding orders: the OrderInfo list plus the last_id string that comes with it.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 众筹订单列表数据
 */
public class CrowdFundingOrderData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The getter returns the stored list, not a copy, and the list is null until set.
	 */
	private ArrayList<OrderInfo> list;
	private String last_id;

	public ArrayList<OrderInfo> getList() {
		return list;
	}

	public void setList(ArrayList<OrderInfo> list) {
		this.list = list;
	}

	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}
}
