/*
 * Pairs one NotificationInfo item with a pushtype String. Both stay null until set, so readers
 * check item before reading its fields.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class NotificationBean extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private NotificationInfo item;
	private String pushtype;

	public NotificationInfo getItem() {
		return item;
	}

	public void setItem(NotificationInfo item) {
		this.item = item;
	}

	public String getPushtype() {
		return pushtype;
	}

	public void setPushtype(String pushtype) {
		this.pushtype = pushtype;
	}
}
