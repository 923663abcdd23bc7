/*
 * Adds a list of delivery company names, as strings, to the status and msg of CommonResp.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.util.ArrayList;

/**
 * 快递公司列表
 */
public class DeliveryCompanyBean extends CommonResp {

	private ArrayList<String> list;

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
