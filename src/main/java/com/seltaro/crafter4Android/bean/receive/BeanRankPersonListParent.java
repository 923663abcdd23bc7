/*
 * Wraps an ArrayList of BeanRankPersonList under data; getData returns the stored list itself, or
 * null when setData was never called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.ArrayList;

public class BeanRankPersonListParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<BeanRankPersonList> data;

	public ArrayList<BeanRankPersonList> getData() {
		return data;
	}

	public void setData(ArrayList<BeanRankPersonList> data) {
		this.data = data;
	}
}
