/*
 * Wraps the list of reply message entries under a single data field, which is null until setData
 * is called.
 */
package com.seltaro.crafter4Android.tabmy.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

/**
 * 消息栏目-回复列表
 *
 */
public class BeanMsgReplyList extends BaseSerializableBean {
	
	List<BeanMsgReply> data;

	public List<BeanMsgReply> getData() {
		return data;
	}

	public void setData(List<BeanMsgReply> data) {
		this.data = data;
	}

	
	
}
