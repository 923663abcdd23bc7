/*
 * Holds discussion items in an ArrayList under data, a concrete type, so setData accepts only an
 * ArrayList and not any List.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 课程讨论列表接口返回
 */
public class BeanCurriculumDetailBreif extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<BeanCurriculumDetailBreifDiscussItem> data;

	public ArrayList<BeanCurriculumDetailBreifDiscussItem> getData() {
		return data;
	}

	public void setData(ArrayList<BeanCurriculumDetailBreifDiscussItem> data) {
		this.data = data;
	}
}
