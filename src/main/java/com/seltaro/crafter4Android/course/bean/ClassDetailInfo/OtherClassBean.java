/*
 * Holds one entry of another course as ten String fields, and it appears in VideoClassDetailInfo's
 * other_class list.
 */
package com.seltaro.crafter4Android.course.bean.ClassDetailInfo;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 讲师的其他课程.
 */
public class OtherClassBean extends BaseSerializableBean {
	/**
	 * It repeats id, subject, host_pic, price and if_vip from ClassTabItem but is a separate type,
	 * so one cannot stand in for the other.
	 */
	private String id;
	private String subject;
	private String host_pic;
	/**
	 * price, view, buyer_num and sentiment_number are text, so comparing them as Strings orders
	 * "10" before "9" unless they are parsed first.
	 */
	private String price;
	private String if_vip;
	private String type;
	private String position;
	private String view;
	private String buyer_num;
	private String sentiment_number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIf_vip() {
		return if_vip;
	}

	public void setIf_vip(String if_vip) {
		this.if_vip = if_vip;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getBuyer_num() {
		return buyer_num;
	}

	public void setBuyer_num(String buyer_num) {
		this.buyer_num = buyer_num;
	}

	public String getSentiment_number() {
		return sentiment_number;
	}

	public void setSentiment_number(String sentiment_number) {
		this.sentiment_number = sentiment_number;
	}
}
