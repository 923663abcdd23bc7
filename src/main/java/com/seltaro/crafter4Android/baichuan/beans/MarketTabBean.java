/*
 * Response wrapper for the market home screen: status and info are inherited, and data holds the
 * home page content, null until set.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 市集首页接口返回
 */
public class MarketTabBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private MarketTabInfo data;

	public MarketTabInfo getData() {
		return data;
	}

	public void setData(MarketTabInfo data) {
		this.data = data;
	}
}
