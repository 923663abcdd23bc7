/*
 * Wraps a list of BeanRecommend under data; getData returns the same list, or null when setData
 * was never called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanRecommendParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanRecommend> data;

	public List<BeanRecommend> getData() {
		return data;
	}

	public void setData(List<BeanRecommend> data) {
		this.data = data;
	}
}
