/*
 * Holds one name and value line of a course notice, which may hold child lines of the same type,
 * forming a tree.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 课程须知的一项 (名称: 值), 可有子项
 */
public class BeanCurriculumDetailInfoItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	/**
	 * Null or empty for a leaf; code that walks the tree must stop on either case.
	 */
	private ArrayList<BeanCurriculumDetailInfoItem> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ArrayList<BeanCurriculumDetailInfoItem> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<BeanCurriculumDetailInfoItem> children) {
		this.children = children;
	}
}
