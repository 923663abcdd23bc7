/*
 * Holds a single string field with one getter and setter; the value is stored unchanged, null
 * included.
 */
package com.seltaro.crafter4Android.homepage.bean.vip;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class VipInfo extends BaseSerializableBean{
	/**
	 * VIP类型
	 */
	private String vip_type;

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}
}
