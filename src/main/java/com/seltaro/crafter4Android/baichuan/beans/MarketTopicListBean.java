/*
 * Response wrapper for the topic list: status and info are inherited, and data holds the same
 * topic type used on the market home page, null until set.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 专题列表接口返回
 */
public class MarketTopicListBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<MarketTabItemTopic> data;

	public ArrayList<MarketTabItemTopic> getData() {
		return data;
	}

	public void setData(ArrayList<MarketTabItemTopic> data) {
		this.data = data;
	}
}
