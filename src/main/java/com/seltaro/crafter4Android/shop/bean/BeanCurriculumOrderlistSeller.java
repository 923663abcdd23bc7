/*
 * Response wrapper holding a seller's course list as data, one BeanCurriculumSellInfo per course
 * row.
 */
package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanCurriculumOrderlistSeller  extends BaseSerializableBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Has the same value as the constant of the same name in BeanCurriculumSellOrdersInfo.
	 */
	public static final int STATUS_CURRICULUM_LIST_ALL = -202;
	private List<BeanCurriculumSellInfo> data;
	
	public List<BeanCurriculumSellInfo> getData() {
		return data;
	}
	public void setData(List<BeanCurriculumSellInfo> data) {
		this.data = data;
	}
}
