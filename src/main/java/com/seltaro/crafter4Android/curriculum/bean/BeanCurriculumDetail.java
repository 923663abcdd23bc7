/*
 * Wraps one BeanCurriculumDetailData under data, and getData returns null until setData stores
 * one.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程详情接口返回
 */
public class BeanCurriculumDetail extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private BeanCurriculumDetailData data;

	public BeanCurriculumDetailData getData() {
		return data;
	}

	public void setData(BeanCurriculumDetailData data) {
		this.data = data;
	}
}
