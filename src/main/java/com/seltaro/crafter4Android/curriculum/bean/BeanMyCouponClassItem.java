/*
 * Holds one coupon: its number, face value, the minimum spend it needs, whether it can be used and
 * when it ends.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 我的优惠券: 券号, 面额, 满多少可用, 是否可用, 截止时间 (毫秒)
 */
public class BeanMyCouponClassItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String sn;
	/**
	 * Amounts are strings; for example discount "10" with min_money "100" needs both parsed before
	 * an order total can be checked against them.
	 */
	private String discount;
	private String min_money;
	private String can_use;
	/**
	 * Milliseconds as text; Long.parseLong turns it into a comparable time and throws on null or
	 * non-digits.
	 */
	private String use_end;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getMin_money() {
		return min_money;
	}

	public void setMin_money(String min_money) {
		this.min_money = min_money;
	}

	public String getCan_use() {
		return can_use;
	}

	public void setCan_use(String can_use) {
		this.can_use = can_use;
	}

	public String getUse_end() {
		return use_end;
	}

	public void setUse_end(String use_end) {
		this.use_end = use_end;
	}
}
