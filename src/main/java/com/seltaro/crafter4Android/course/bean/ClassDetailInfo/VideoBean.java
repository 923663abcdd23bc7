/*
 * Pairs a video subject with its url; both are Strings kept as given, with no check that url is a
 * valid address.
 */
package com.seltaro.crafter4Android.course.bean.ClassDetailInfo;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程的一段视频.
 */
public class VideoBean extends BaseSerializableBean {
	private String subject;
	private String url;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
