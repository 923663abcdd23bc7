/*
 * Carries one status string inside a non-static inner class, reached through the public data
 * field.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 检查是否关注
 */
public class CheckAttention extends BaseSerializableBean {

	public CheckAttnData data;

	public class CheckAttnData {
		public String status;
	}
}
