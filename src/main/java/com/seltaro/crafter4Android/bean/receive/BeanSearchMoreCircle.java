/*
 * Wraps a list of BeanSearchZone under data; getData returns that list as stored, or null when
 * setData was never called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanSearchMoreCircle extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanSearchZone> data;

	public List<BeanSearchZone> getData() {
		return data;
	}

	public void setData(List<BeanSearchZone> data) {
		this.data = data;
	}
}
