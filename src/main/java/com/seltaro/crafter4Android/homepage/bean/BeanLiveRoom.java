/*
 * Wraps a list of LiveRoomInfo entries in its data field; the list is stored and returned as the
 * same reference.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanLiveRoom extends BaseSerializableBean{
	private List<LiveRoomInfo> data;

	public List<LiveRoomInfo> getData() {
		return data;
	}
	public void setData(List<LiveRoomInfo> data) {
		this.data = data;
	}
}
