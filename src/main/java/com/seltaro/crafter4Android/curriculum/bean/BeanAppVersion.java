/*
 * Holds a version-check reply read as getData().getCity(); a null data makes that chain throw.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 版本检查的回答: data.city 是服务器上城市表的版本.
 */
public class BeanAppVersion extends BaseSerializableBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Static, so a Data exists without an enclosing BeanAppVersion.
	 */
	public static class Data extends BaseSerializableBean {
		private int city;

		public int getCity() {
			return city;
		}

		public void setCity(int city) {
			this.city = city;
		}
	}
}
