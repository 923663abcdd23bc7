/*
 * Users who liked an item together with the like total.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 详情页的点赞用户
 */
public class SgqDetailLaudList extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<SgqUserInfo> laudList;
	/**
	 * A string kept apart from laudList; nothing here keeps it equal to laudList.size(), so parse
	 * it before any arithmetic and expect null.
	 */
	private String laudCount;

	public ArrayList<SgqUserInfo> getLaudList() {
		return laudList;
	}

	public void setLaudList(ArrayList<SgqUserInfo> laudList) {
		this.laudList = laudList;
	}

	public String getLaudCount() {
		return laudCount;
	}

	public void setLaudCount(String laudCount) {
		this.laudCount = laudCount;
	}
}
