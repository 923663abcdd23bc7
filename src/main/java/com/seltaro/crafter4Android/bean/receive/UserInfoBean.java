/*
 * Wraps one UserInfoBeanData under data, so the user info fields are reached through getData.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class UserInfoBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private UserInfoBeanData data;

	public UserInfoBeanData getData() {
		return data;
	}

	public void setData(UserInfoBeanData data) {
		this.data = data;
	}
}
