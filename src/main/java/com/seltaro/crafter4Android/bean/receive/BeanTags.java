/*
 * Wraps one BeanTagsData under data, giving the chain BeanTags to BeanTagsData to a list of
 * BeanTagsInfo.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanTags extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanTagsData data;

	public BeanTagsData getData() {
		return data;
	}

	public void setData(BeanTagsData data) {
		this.data = data;
	}
}
