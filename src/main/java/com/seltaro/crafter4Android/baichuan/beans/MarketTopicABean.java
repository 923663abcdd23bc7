/*
 * Response wrapper for a topic of the first template: status and info are inherited, and data
 * holds the topic and its goods, null until set.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 商品专题 (模板一) 接口返回
 */
public class MarketTopicABean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private MarketTopicAInfo data;

	public MarketTopicAInfo getData() {
		return data;
	}

	public void setData(MarketTopicAInfo data) {
		this.data = data;
	}
}
