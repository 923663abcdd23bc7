/*
 * Wraps one BeanSignInInfo under a single data field, which stays null until setData is called, so
 * readers must check it.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanSignData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanSignInInfo data;

	public BeanSignInInfo getData() {
		return data;
	}

	public void setData(BeanSignInInfo data) {
		this.data = data;
	}
}
