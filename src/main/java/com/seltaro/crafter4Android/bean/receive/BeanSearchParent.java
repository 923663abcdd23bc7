/*
 * Wraps one BeanSearchResult under data; getData is null until setData runs, so callers check
 * before reading its lists.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanSearchParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanSearchResult data;

	public BeanSearchResult getData() {
		return data;
	}

	public void setData(BeanSearchResult data) {
		this.data = data;
	}
}
