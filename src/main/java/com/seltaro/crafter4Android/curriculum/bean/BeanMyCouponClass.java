/*
 * Holds the reply that lists the user's coupons: a status string and the coupon items.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的优惠券接口返回
 */
public class BeanMyCouponClass implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 该接口的 status 为字符串 */
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Null when the reply carries no data; an empty list and a missing one must both be handled.
	 */
	private ArrayList<BeanMyCouponClassItem> data;

	public ArrayList<BeanMyCouponClassItem> getData() {
		return data;
	}

	public void setData(ArrayList<BeanMyCouponClassItem> data) {
		this.data = data;
	}
}
