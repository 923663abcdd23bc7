/*
 * Wraps one BeanBuyVip in its data field, so the VIP purchase payload sits one level below this
 * object.
 */
package com.seltaro.crafter4Android.homepage.bean.vip;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.bean.BeanBuyVip;

public class BuyVip extends BaseSerializableBean {
	private BeanBuyVip data;

	public BeanBuyVip getData() {
		return data;
	}

	public void setData(BeanBuyVip data) {
		this.data = data;
	}
}
