/*
 * Wraps one BeanMessageCount under data; getData yields null until setData runs, so callers check
 * before reading counts.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanMessageCountParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanMessageCount data;

	public BeanMessageCount getData() {
		return data;
	}

	public void setData(BeanMessageCount data) {
		this.data = data;
	}
}
