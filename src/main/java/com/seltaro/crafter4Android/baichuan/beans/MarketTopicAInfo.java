/*
 * Holds a goods topic: name, description, header picture, share address and its list of goods.
 * Each good is a MarketItemInfo, the same type used in the plain goods list. The goods list is
 * null until set, and nothing here checks that the share address is present.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品专题 (模板一): 专题信息与商品
 */
public class MarketTopicAInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String topic_name;
	private String topic_des;
	private String host_pic;
	private String share_url;
	private ArrayList<MarketItemInfo> goods;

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

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public ArrayList<MarketItemInfo> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<MarketItemInfo> goods) {
		this.goods = goods;
	}
}
