/*
 * Holds a text and picture topic: name, description, header picture and its items. Unlike
 * MarketTopicAInfo it has no share address, and its goods list holds MarketTopicBItemInfo blocks
 * rather than bare goods.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图文专题 (模板二): 专题信息与图文
 */
public class MarketTopicBItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String topic_name;
	private String topic_des;
	private String host_pic;
	private ArrayList<MarketTopicBItemInfo> goods;

	public String getTopic_name() {
		return topic_name;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	public String getTopic_des() {
		return topic_des;
	}

	public void setTopic_des(String topic_des) {
		this.topic_des = topic_des;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public ArrayList<MarketTopicBItemInfo> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<MarketTopicBItemInfo> goods) {
		this.goods = goods;
	}
}
