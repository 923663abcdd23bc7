/*
 * Wraps an ArrayList of BeanEventItem under data; it stays null until setData is called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.ArrayList;

public class BeanEvent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<BeanEventItem> data;

	public ArrayList<BeanEventItem> getData() {
		return data;
	}

	public void setData(ArrayList<BeanEventItem> data) {
		this.data = data;
	}
}
