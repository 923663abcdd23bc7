/*
 * Bundles the three resource lists returned by one request: categories under data, plus materials
 * and tools. ResourseLoadHelper reads all three after a successful parse and passes them to
 * CourseDao in that order.
 */
package com.seltaro.crafter4Android.make.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.make.dao.domain.CourseMaterial;
import com.seltaro.crafter4Android.make.dao.domain.CourseTool;
import java.util.ArrayList;

/**
 * 做教程用的资源: 分类, 材料, 工具
 */
public class CourseMakeResourse extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Named data but holds CourseCate entries, so the category list is read through getData.
	 */
	private ArrayList<CourseCate> data;
	private ArrayList<CourseMaterial> material;
	private ArrayList<CourseTool> tools;

	public ArrayList<CourseCate> getData() {
		return data;
	}

	public void setData(ArrayList<CourseCate> data) {
		this.data = data;
	}

	public ArrayList<CourseMaterial> getMaterial() {
		return material;
	}

	public void setMaterial(ArrayList<CourseMaterial> material) {
		this.material = material;
	}

	public ArrayList<CourseTool> getTools() {
		return tools;
	}

	public void setTools(ArrayList<CourseTool> tools) {
		this.tools = tools;
	}
}
