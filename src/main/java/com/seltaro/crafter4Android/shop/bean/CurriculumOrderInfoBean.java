/*
 * Holds the course-order list response: data is an ArrayList of OrderInfo, null until set, and its
 * getter hands back the stored list itself.
 */
package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 课程订单列表接口返回
 */
public class CurriculumOrderInfoBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<OrderInfo> data;

	public ArrayList<OrderInfo> getData() {
		return data;
	}

	public void setData(ArrayList<OrderInfo> data) {
		this.data = data;
	}
}
