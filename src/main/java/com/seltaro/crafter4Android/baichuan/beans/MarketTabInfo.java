/*
 * Groups the market home page content into four lists: entry options, featured goods, topics, and
 * featured topic images given only as strings. Each list is null until set, so a screen drawing
 * them must check each one separately.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市集首页数据: 入口, 精选商品, 专题, 精选专题图
 */
public class MarketTabInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<MarketTabItemOption> hot;
	private ArrayList<MarketItemInfo> best;
	private ArrayList<MarketTabItemTopic> topic;
	/**
	 * Plain strings rather than topic objects; nothing here links them to the entries in topic.
	 */
	private ArrayList<String> topicBest;

	public ArrayList<MarketTabItemOption> getHot() {
		return hot;
	}

	public void setHot(ArrayList<MarketTabItemOption> hot) {
		this.hot = hot;
	}

	public ArrayList<MarketItemInfo> getBest() {
		return best;
	}

	public void setBest(ArrayList<MarketItemInfo> best) {
		this.best = best;
	}

	public ArrayList<MarketTabItemTopic> getTopic() {
		return topic;
	}

	public void setTopic(ArrayList<MarketTabItemTopic> topic) {
		this.topic = topic;
	}

	public ArrayList<String> getTopicBest() {
		return topicBest;
	}

	public void setTopicBest(ArrayList<String> topicBest) {
		this.topicBest = topicBest;
	}
}
