/*
 * Response wrapper whose data holds one seller course's buyer order list and its per-status
 * counts.
 */
package com.seltaro.crafter4Android.shop.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCurriculumSellOrdersInfo extends BaseSerializableBean {
	/**
	 * Shares its value with the constant of the same name in BeanCurriculumOrderlistSeller.
	 */
	public static final int STATUS_CURRICULUM_LIST_ALL = -202;
	private BeanCurriculumSellOrdersInfoData data;
	
	public BeanCurriculumSellOrdersInfoData getData() {
		return data;
	}
	public void setData(BeanCurriculumSellOrdersInfoData data) {
		this.data = data;
	}

}
