/*
 * Wraps one HJLiveData value in its data field with a plain getter and setter.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class HJLive extends BaseSerializableBean{
	private HJLiveData data;

	public HJLiveData getData() {
		return data;
	}

	public void setData(HJLiveData data) {
		this.data = data;
	}
}
