/*
 * Carries one hot-topic record as six strings: mob_h5_url, pic, subject, template, topic_id and
 * topic_type. Each setter stores its argument as given and each getter returns it, with no
 * parsing, so topic_id and topic_type stay text and any field reads as null when never set.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHotTopicInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * No format check is made on this value.
	 */
	private String mob_h5_url;
	private String pic;
	private String subject;
	private String template;
	private String topic_id;
	private String topic_type;

	public String getMob_h5_url() {
		return mob_h5_url;
	}

	public void setMob_h5_url(String mob_h5_url) {
		this.mob_h5_url = mob_h5_url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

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
}
