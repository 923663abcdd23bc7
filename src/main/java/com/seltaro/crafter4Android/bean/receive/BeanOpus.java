/*
 * Wraps an ArrayList of BeanOpusItem under data; the getter returns the same list, so edits
 * through it change this bean, and null when unset.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.ArrayList;

public class BeanOpus extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<BeanOpusItem> data;

	public ArrayList<BeanOpusItem> getData() {
		return data;
	}

	public void setData(ArrayList<BeanOpusItem> data) {
		this.data = data;
	}
}
