/*
 * Wraps the list of BeanRankItem groups under data; getData returns that same list, or null before
 * setData is called.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanRankParent extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanRankItem> data;

	public List<BeanRankItem> getData() {
		return data;
	}

	public void setData(List<BeanRankItem> data) {
		this.data = data;
	}
}
