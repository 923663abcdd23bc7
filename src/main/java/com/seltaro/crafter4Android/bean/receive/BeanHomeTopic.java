/*
 * Carries one topic with an id, a subject and an array of picture strings.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeTopic extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String[] pic;
	private String subject;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the stored array itself, so writes into it change this bean; it is null when never
	 * set, and nothing here rejects an empty array.
	 */
	public String[] getPic() {
		return pic;
	}

	public void setPic(String[] pic) {
		this.pic = pic;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
