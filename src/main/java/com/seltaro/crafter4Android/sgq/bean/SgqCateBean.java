/*
 * Response wrapper whose data holds the full list of circle categories; data is null until set,
 * and the getter returns the stored list, not a copy.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 全部圈子分类接口返回
 */
public class SgqCateBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<SgqCateInfo> data;

	public ArrayList<SgqCateInfo> getData() {
		return data;
	}

	public void setData(ArrayList<SgqCateInfo> data) {
		this.data = data;
	}
}
