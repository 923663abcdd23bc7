/*
 * Holds one reply-to-me entry: the same string fields as the comment bean plus title, each behind
 * a plain getter and setter, and a public vip_info field with no accessor. Values are stored
 * unchecked and stay null until set.
 */
package com.seltaro.crafter4Android.tabmy.bean;

/**
 * 消息栏目-回复我的
 */
public class BeanMsgReply {

	String pmid;
	String zhutiid;
	String user_id;
	String user_name;
	String head_pic;
	String host_pic;
	String message;
	String timeline;
	/**
	 * title is the one field this bean has beyond the comment bean's set.
	 */
	String title;
	/** 为空时不是会员 */
	public VipInfo vip_info;

	/**
	 * This is its own nested type and cannot be used in place of the VipInfo of the other message
	 * beans.
	 */
	public static class VipInfo {
		public String vip_type;
	}

	public String getPmid() {
		return pmid;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public String getZhutiid() {
		return zhutiid;
	}

	public void setZhutiid(String zhutiid) {
		this.zhutiid = zhutiid;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
