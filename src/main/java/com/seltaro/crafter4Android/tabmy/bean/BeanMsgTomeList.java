/*
 * Wraps the list of messages addressed to the user under one data field, null until setData
 * assigns it.
 */
package com.seltaro.crafter4Android.tabmy.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

/**
 * 消息栏目-到我的信息
 *
 */
public class BeanMsgTomeList extends BaseSerializableBean {
	List<BeanMsgTome> data;

	public List<BeanMsgTome> getData() {
		return data;
	}

	public void setData(List<BeanMsgTome> data) {
		this.data = data;
	}
	
	
}
