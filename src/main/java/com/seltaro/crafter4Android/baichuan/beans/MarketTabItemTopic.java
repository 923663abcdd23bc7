/*
 * Describes one market topic as eight strings: id, name, subject, two picture addresses, a
 * template value, a mobile page address and last_id. The same type is used in the home page data
 * and in the topic list response, so changing a field affects both.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import java.io.Serializable;

/**
 * 市集专题
 */
public class MarketTabItemTopic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String topic_id;
	private String topic_name;
	private String subject;
	private String pic;
	private String host_pic;
	private String template;
	private String mob_h5_url;
	/**
	 * Kept as a string like the other fields; nothing in this class reads it.
	 */
	private String last_id;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_name() {
		return topic_name;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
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

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getMob_h5_url() {
		return mob_h5_url;
	}

	public void setMob_h5_url(String mob_h5_url) {
		this.mob_h5_url = mob_h5_url;
	}

	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}
}
