/*
 * Carries one navigation entry as three strings, host_pic, itemtype and subject, each stored and
 * returned unchanged; any field never set reads as null.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeNav extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String host_pic;
	/**
	 * itemtype stays raw text, and no set of allowed values is enforced here.
	 */
	private String itemtype;
	private String subject;

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
