/*
 * Carries one opus entry as ten private strings with getters and setters, plus a public vip_info
 * field read and written directly. votes and last_id are kept as text, so any numeric use of them
 * needs parsing by callers.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanOpusItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String avatar;
	private String circle_item_id;
	private String host_pic;
	private String is_daren;
	private String last_id;
	private String opus_id;
	private String subject;
	private String uid;
	private String uname;
	private String votes;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCircle_item_id() {
		return circle_item_id;
	}

	public void setCircle_item_id(String circle_item_id) {
		this.circle_item_id = circle_item_id;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}

	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}

	public String getOpus_id() {
		return opus_id;
	}

	public void setOpus_id(String opus_id) {
		this.opus_id = opus_id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getVotes() {
		return votes;
	}

	public void setVotes(String votes) {
		this.votes = votes;
	}

	/**
	 * vip_info is public with no getter or setter, so callers access it directly; it is null
	 * unless assigned.
	 */
	public VipInfo vip_info;

	/**
	 * VipInfo implements Serializable because it is reachable from vip_info, and a
	 * non-serializable field object would stop the outer bean from being serialized; vip_type is a
	 * public String with no accessors.
	 */
	public static class VipInfo implements java.io.Serializable {
		public String vip_type;
	}
}
