/*
 * Holds one purchasable spec of a course: a label and its price.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程规格: 名称与价格
 */
public class BeanCurriculumDetailSpecData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String spec_name;
	/**
	 * Price is kept as the server's text; parse it before comparing or adding prices.
	 */
	private String spec_price;

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public String getSpec_price() {
		return spec_price;
	}

	public void setSpec_price(String spec_price) {
		this.spec_price = spec_price;
	}
}
