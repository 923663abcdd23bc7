/*
 * Holds a list of PlayRecorded entries as its data payload; setData stores the given list itself
 * rather than a copy.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

/**
 * @视频点播 bean
 *
 */
public class PlayList extends BaseSerializableBean {

	private List<PlayRecorded> data;
	public List<PlayRecorded> getData() {
		return data;
	}
	public void setData(List<PlayRecorded> playList) {
		this.data = playList;
	}
	
}
