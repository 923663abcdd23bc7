/*
 * Describes one crowdfunding item: its id, subject, price, host picture and tag, along with the
 * order_sn and funding_key tied to it. Every field is a String with a plain accessor.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;

/**
 * 众筹商品
 */
public class CrowdFundingGoodsData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String subject;
	/**
	 * price is a string, so it must be parsed before any arithmetic, and no format is enforced
	 * here.
	 */
	private String price;
	private String host_pic;
	private String tag;
	private String order_sn;
	/**
	 * funding_key is stored and returned unchanged, and nothing here checks it.
	 */
	private String funding_key;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getFunding_key() {
		return funding_key;
	}

	public void setFunding_key(String funding_key) {
		this.funding_key = funding_key;
	}
}
