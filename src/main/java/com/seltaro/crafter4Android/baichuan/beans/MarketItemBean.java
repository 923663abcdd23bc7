/*
 * Response wrapper for a goods list: status and info come from BaseSerializableBean, and data
 * holds the items, null until set.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 商品列表接口返回
 */
public class MarketItemBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<MarketItemInfo> data;

	public ArrayList<MarketItemInfo> getData() {
		return data;
	}

	public void setData(ArrayList<MarketItemInfo> data) {
		this.data = data;
	}
}
