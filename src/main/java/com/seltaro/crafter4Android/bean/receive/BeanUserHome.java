/*
 * Wraps one BeanUserHomeData under data, so the user home fields are reached through getData.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanUserHome extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanUserHomeData data;

	public BeanUserHomeData getData() {
		return data;
	}

	public void setData(BeanUserHomeData data) {
		this.data = data;
	}
}
