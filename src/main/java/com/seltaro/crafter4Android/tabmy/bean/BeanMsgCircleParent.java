/*
 * Wraps the list of circle message entries under one data field, which stays null until setData
 * assigns it.
 */
package com.seltaro.crafter4Android.tabmy.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

/**
 * 消息栏目-圈圈信息
 *
 */
public class BeanMsgCircleParent extends BaseSerializableBean {
	List<BeanMsgCircle> data;

	public List<BeanMsgCircle> getData() {
		return data;
	}

	public void setData(List<BeanMsgCircle> data) {
		this.data = data;
	}
	
	
}
