/*
 * Response wrapper for a topic of the second template, pairing the inherited status and info with
 * a data block of text and picture items.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 图文专题 (模板二) 接口返回
 */
public class MarketTopicBBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private MarketTopicBItemBean data;

	public MarketTopicBItemBean getData() {
		return data;
	}

	public void setData(MarketTopicBItemBean data) {
		this.data = data;
	}
}
