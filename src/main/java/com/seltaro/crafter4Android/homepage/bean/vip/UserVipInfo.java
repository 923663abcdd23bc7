/*
 * Wraps one BeanVipInfo in its data field with a plain getter and setter and no checks.
 */
package com.seltaro.crafter4Android.homepage.bean.vip;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class UserVipInfo extends BaseSerializableBean{
	private BeanVipInfo data;

	public BeanVipInfo getData() {
		return data;
	}

	public void setData(BeanVipInfo data) {
		this.data = data;
	}
	
}
