/*
 * Wraps the create response. data may be null if the response lacks it, so callers must check
 * before reading hand_id.
 */
package com.seltaro.crafter4Android.make.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 创建教程接口返回: data.hand_id 为服务器上教程的 id
 */
public class CourseMakeRespon extends BaseSerializableBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Static, so it can be created without an outer instance; hand_id is kept as text.
	 */
	public static class Data {

		private String hand_id;

		public String getHand_id() {
			return hand_id;
		}

		public void setHand_id(String hand_id) {
			this.hand_id = hand_id;
		}
	}
}
