/*
 * Holds the content of one notification: an array of data strings, ids, text, a total, a type, an
 * event status and a nested UserIdentityInfo for the user attached to it. Every member is a plain
 * field with a getter and setter, with no checks or copies.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class NotificationInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String[] data;
	private String event_status;
	private String id;
	private String msgfromid;
	private String notification;
	private String notificationdes;
	/**
	 * total is a String, so numeric use needs parsing and a null check.
	 */
	private String total;
	private String type;
	/**
	 * A nested object, and getUserinfo can return null, so read its uid or hand_teacher only after
	 * a check.
	 */
	private UserIdentityInfo userinfo;

	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this bean; returns
	 * null if never set.
	 */
	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	public String getEvent_status() {
		return event_status;
	}

	public void setEvent_status(String event_status) {
		this.event_status = event_status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgfromid() {
		return msgfromid;
	}

	public void setMsgfromid(String msgfromid) {
		this.msgfromid = msgfromid;
	}

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public String getNotificationdes() {
		return notificationdes;
	}

	public void setNotificationdes(String notificationdes) {
		this.notificationdes = notificationdes;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public UserIdentityInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserIdentityInfo userinfo) {
		this.userinfo = userinfo;
	}
}
