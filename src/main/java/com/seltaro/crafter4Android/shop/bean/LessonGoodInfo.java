/*
 * Pairs one LessonGood in data with the status and msg inherited from CommonResp.
 */
package com.seltaro.crafter4Android.shop.bean;

/**
 * 课程信息接口返回
 */
public class LessonGoodInfo extends CommonResp {

	private LessonGood data;

	public LessonGood getData() {
		return data;
	}

	public void setData(LessonGood data) {
		this.data = data;
	}
}
