/*
 * Holds one step of a course: its text in content and two picture strings, pic and pic_s, with
 * plain getters and setters; BeanCourseDetailData keeps these in its step list.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCourseDetailStep extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String content;
	private String pic;
	private String pic_s;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic_s() {
		return pic_s;
	}

	public void setPic_s(String pic_s) {
		this.pic_s = pic_s;
	}
}
