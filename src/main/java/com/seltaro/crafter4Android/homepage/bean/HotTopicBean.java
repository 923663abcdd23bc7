/*
 * Carries one hot topic entry as six String fields with matching getters and setters. Nothing is
 * parsed or checked, so topic_id stays text and any field may be null.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 首页热门专题的一项: topic_type 为 course, shiji 或教程.
 */
public class HotTopicBean extends BaseSerializableBean {
	private String topic_id;
	/**
	 * Kept as raw text; the accepted values are not enforced here, so comparing against each type
	 * is left to the caller.
	 */
	private String topic_type;
	private String subject;
	private String pic;
	private String mob_h5_url;
	private String template;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getMob_h5_url() {
		return mob_h5_url;
	}

	public void setMob_h5_url(String mob_h5_url) {
		this.mob_h5_url = mob_h5_url;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
