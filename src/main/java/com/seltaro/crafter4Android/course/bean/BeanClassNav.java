/*
 * Stores a course navigation choice as three id-and-name string pairs, for category, sort and
 * price. Each setter writes one field only, so changing an id without its name leaves the pair out
 * of step.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程导航的当前选择: 分类, 排序与价格.
 */
public class BeanClassNav extends BaseSerializableBean {
	/**
	 * All six fields start null, so an unset choice reads as null rather than as an empty string.
	 */
	private String cate_id;
	private String cate_name;
	private String sort_id;
	private String sort_name;
	private String price_id;
	private String price_name;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String getSort_name() {
		return sort_name;
	}

	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}

	public String getPrice_id() {
		return price_id;
	}

	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}

	public String getPrice_name() {
		return price_name;
	}

	public void setPrice_name(String price_name) {
		this.price_name = price_name;
	}
}
