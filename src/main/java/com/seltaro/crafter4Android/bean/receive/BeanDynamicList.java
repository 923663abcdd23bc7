/*
 * Wraps the data list of BeanDynamicListItem; the list is null until set, so callers check it
 * before iterating.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanDynamicList extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanDynamicListItem> data;

	public List<BeanDynamicListItem> getData() {
		return data;
	}

	public void setData(List<BeanDynamicListItem> data) {
		this.data = data;
	}
}
