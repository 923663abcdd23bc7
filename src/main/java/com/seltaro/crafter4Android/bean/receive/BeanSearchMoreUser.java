/*
 * Wraps a list of BeanSearchUser under data; getData returns the same list, or null when setData
 * was never called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanSearchMoreUser extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanSearchUser> data;

	public List<BeanSearchUser> getData() {
		return data;
	}

	public void setData(List<BeanSearchUser> data) {
		this.data = data;
	}
}
