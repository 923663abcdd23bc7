/*
 * Base shape for a material or tool entry, with category, id and name as strings. UserCourseMT
 * extends it to add a course id and a quantity.
 */
package com.seltaro.crafter4Android.make.dao.domain;

/**
 * 本地库里的材料或工具: 所属分类, id, 名称
 */
public class CourseMT {

	/**
	 * Plain text; not checked against any category list.
	 */
	private String category_id;
	private String mt_id;
	private String mt_name;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getMt_id() {
		return mt_id;
	}

	public void setMt_id(String mt_id) {
		this.mt_id = mt_id;
	}

	public String getMt_name() {
		return mt_name;
	}

	public void setMt_name(String mt_name) {
		this.mt_name = mt_name;
	}
}
