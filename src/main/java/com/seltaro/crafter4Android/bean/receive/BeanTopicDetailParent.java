/*
 * Wraps one BeanTopicDetail under data, so the topic subject and course items are reached through
 * getData.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanTopicDetailParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanTopicDetail data;

	public BeanTopicDetail getData() {
		return data;
	}

	public void setData(BeanTopicDetail data) {
		this.data = data;
	}
}
