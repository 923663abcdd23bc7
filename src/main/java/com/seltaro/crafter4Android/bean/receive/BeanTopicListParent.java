/*
 * Wraps one BeanTopicList under data, so topic entries are reached as getData().getList().
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanTopicListParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanTopicList data;

	public BeanTopicList getData() {
		return data;
	}

	public void setData(BeanTopicList data) {
		this.data = data;
	}
}
