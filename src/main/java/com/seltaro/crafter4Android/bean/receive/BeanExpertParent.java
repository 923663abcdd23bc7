/*
 * Wraps a list of BeanExpert under data; the list is null until setData is called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanExpertParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanExpert> data;

	public List<BeanExpert> getData() {
		return data;
	}

	public void setData(List<BeanExpert> data) {
		this.data = data;
	}
}
