/*
 * Describes the buyer side of one course order: the order id, number, status and time, plus the
 * consignee's name and contact ways (mobile, qq, weixin). Every field is a String that is set and
 * read as is, so no format and no presence is checked.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;

/**
 * 课程订单的买家
 */
public class BeanCurriculumOrderBuyerItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String order_sn;
	private String order_status;
	/**
	 * add_time is held as text, so sorting it or doing date math on it needs a parse first.
	 */
	private String add_time;
	private String consignee;
	private String mobile;
	private String qq;
	private String weixin;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
}
