/*
 * Holds one play-history entry as five Strings. The course id field is classid, not id as in
 * ClassTabItem, so code moving data between the two must map it by hand.
 */
package com.seltaro.crafter4Android.course.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 播放记录的一项.
 */
public class PlayRecorded extends BaseSerializableBean {
	private String classid;
	private String subject;
	private String host_pic;
	/**
	 * playtime is text; any time arithmetic needs the caller to parse it first.
	 */
	private String playtime;
	private String if_vip;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public String getIf_vip() {
		return if_vip;
	}

	public void setIf_vip(String if_vip) {
		this.if_vip = if_vip;
	}
}
