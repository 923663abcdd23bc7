/*
 * Carries the filter choices of the goods list as five id and name pairs: category, second-level
 * category, material, goods kind and sort order. It adds these to whatever BeanCourseNav holds, so
 * it can be passed wherever a BeanCourseNav is expected. Every field is a plain string with no
 * checks or defaults.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import com.seltaro.crafter4Android.curriculum.bean.BeanCourseNav;

/**
 * 商品列表的筛选条件: 分类, 二级分类, 材料, 商品种类, 排序 (列表的筛选栏, 所以是一种 BeanCourseNav)
 */
public class MarketNavBean extends BeanCourseNav {

	private static final long serialVersionUID = 1L;

	/**
	 * Each id is stored next to its display name, and nothing ties the two together, so a caller
	 * that changes one must also set the other or the shown label and the sent id will disagree.
	 */
	private String cate_id;
	private String cate_name;
	private String second_cate_id;
	private String second_cate_name;
	private String material_id;
	private String material_name;
	private String good_kinds;
	private String good_kinds_name;
	/**
	 * The sort order is kept as a string id with its label; this class defines no order values.
	 */
	private String sort_id;
	private String sort_name;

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

	public String getSecond_cate_id() {
		return second_cate_id;
	}

	public void setSecond_cate_id(String second_cate_id) {
		this.second_cate_id = second_cate_id;
	}

	public String getSecond_cate_name() {
		return second_cate_name;
	}

	public void setSecond_cate_name(String second_cate_name) {
		this.second_cate_name = second_cate_name;
	}

	public String getMaterial_id() {
		return material_id;
	}

	public void setMaterial_id(String material_id) {
		this.material_id = material_id;
	}

	public String getMaterial_name() {
		return material_name;
	}

	public void setMaterial_name(String material_name) {
		this.material_name = material_name;
	}

	public String getGood_kinds() {
		return good_kinds;
	}

	public void setGood_kinds(String good_kinds) {
		this.good_kinds = good_kinds;
	}

	public String getGood_kinds_name() {
		return good_kinds_name;
	}

	public void setGood_kinds_name(String good_kinds_name) {
		this.good_kinds_name = good_kinds_name;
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
}
