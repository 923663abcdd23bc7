/*
 * Wrapper whose data holds SgqListItemInfo entries, the same shape as main list items; null until
 * set.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 删除手工圈后补位的列表
 */
public class SgqDeleteSgqBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<SgqListItemInfo> data;

	public ArrayList<SgqListItemInfo> getData() {
		return data;
	}

	public void setData(ArrayList<SgqListItemInfo> data) {
		this.data = data;
	}
}
