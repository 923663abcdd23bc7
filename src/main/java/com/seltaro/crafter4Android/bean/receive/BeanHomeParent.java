/*
 * Wraps a single BeanHomeData under data; getData returns null until setData is called, so callers
 * must check before reading into it.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanHomeData data;

	public BeanHomeData getData() {
		return data;
	}

	public void setData(BeanHomeData data) {
		this.data = data;
	}
}
