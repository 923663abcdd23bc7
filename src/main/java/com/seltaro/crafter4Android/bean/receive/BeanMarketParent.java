/*
 * Wraps a list of BeanMarket under data; getData returns that same list, or null when setData was
 * never called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanMarketParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanMarket> data;

	public List<BeanMarket> getData() {
		return data;
	}

	public void setData(List<BeanMarket> data) {
		this.data = data;
	}
}
