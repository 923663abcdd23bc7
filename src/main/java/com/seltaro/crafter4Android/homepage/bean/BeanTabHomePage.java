/*
 * Response wrapper that FragmentChoiceness parses from JSON; its data field carries the
 * HomePageData used to build the adapter.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanTabHomePage extends BaseSerializableBean {
	private HomePageData data;

	public HomePageData getData() {
		return data;
	}

	public void setData(HomePageData data) {
		this.data = data;
	}

}
