/*
 * Same shape as BeanCurriculumDetailBreif but with comment items; the ArrayList type is fixed, and
 * the getter returns the stored list, which is null until set.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 课程评价列表接口返回
 */
public class BeanCurriculumDetailBreifComment extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<BeanCurriculumDetailBreifCommentItem> data;

	public ArrayList<BeanCurriculumDetailBreifCommentItem> getData() {
		return data;
	}

	public void setData(ArrayList<BeanCurriculumDetailBreifCommentItem> data) {
		this.data = data;
	}
}
