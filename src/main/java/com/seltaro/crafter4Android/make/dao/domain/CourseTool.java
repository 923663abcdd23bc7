/*
 * Has the same three-part shape as CourseMT but with tool-specific field names. Converting between
 * them means copying category, id and name field by field.
 */
package com.seltaro.crafter4Android.make.dao.domain;

/**
 * 服务器给的工具
 */
public class CourseTool {

	private String cate_id;
	private String tools_id;
	private String tools_name;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getTools_id() {
		return tools_id;
	}

	public void setTools_id(String tools_id) {
		this.tools_id = tools_id;
	}

	public String getTools_name() {
		return tools_name;
	}

	public void setTools_name(String tools_name) {
		this.tools_name = tools_name;
	}
}
