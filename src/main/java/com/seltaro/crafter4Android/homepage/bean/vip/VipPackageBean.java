/*
 * Describes one purchasable membership package, with all five values held as strings. month and
 * both prices need parsing before any arithmetic, and each may be null.
 */
package com.seltaro.crafter4Android.homepage.bean.vip;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 会员套餐: 月数, 价格, 原价与说明.
 */
public class VipPackageBean extends BaseSerializableBean {
	/**
	 * The package identifier, kept as text.
	 */
	private String id;
	private String month;
	private String price;
	/**
	 * Stored independently of price; nothing here ensures it is the higher of the two. For
	 * example, price "98" and originalPrice "128" are just two unrelated strings.
	 */
	private String originalPrice;
	private String packagemsg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getPackagemsg() {
		return packagemsg;
	}

	public void setPackagemsg(String packagemsg) {
		this.packagemsg = packagemsg;
	}
}
