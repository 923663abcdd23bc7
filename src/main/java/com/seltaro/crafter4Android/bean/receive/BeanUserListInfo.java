/*
 * Wraps a list of BeanUserSimple records under data.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanUserListInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanUserSimple> data;

	/**
	 * Returns the live list, not a copy, and null if never set.
	 */
	public List<BeanUserSimple> getData() {
		return data;
	}

	public void setData(List<BeanUserSimple> data) {
		this.data = data;
	}
}
