/*
 * Pairs an app_code String with a list of BeanTagsInfo tag entries.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.ArrayList;

public class BeanTagsData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String app_code;
	private ArrayList<BeanTagsInfo> topicTagList;

	public String getApp_code() {
		return app_code;
	}

	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}

	/**
	 * Returns the live list, not a copy, and null when never set, so callers iterating it must
	 * check first.
	 */
	public ArrayList<BeanTagsInfo> getTopicTagList() {
		return topicTagList;
	}

	public void setTopicTagList(ArrayList<BeanTagsInfo> topicTagList) {
		this.topicTagList = topicTagList;
	}
}
