/*
 * Has the same three-part shape as CourseMT (category, id, name) but with material-specific field
 * names. The two types are not interchangeable, so any conversion must copy field by field.
 */
package com.seltaro.crafter4Android.make.dao.domain;

/**
 * 服务器给的材料
 */
public class CourseMaterial {

	private String cate_id;
	private String material_id;
	private String material_name;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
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
}
