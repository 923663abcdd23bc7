/*
 * Wraps the reply to posting a course discussion, whose inner data holds the id given to the new
 * message.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 发送课程讨论的返回: data.id 为新讨论的 id
 */
public class BeanCurriculumDisscussSendResp extends BaseSerializableBean {

	/**
	 * Null when the reply lacks data, so check it before calling getId on it.
	 */
	private BeanCurriculumDisscussSendRespData data;

	public BeanCurriculumDisscussSendRespData getData() {
		return data;
	}

	public void setData(BeanCurriculumDisscussSendRespData data) {
		this.data = data;
	}

	public static class BeanCurriculumDisscussSendRespData {

		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
