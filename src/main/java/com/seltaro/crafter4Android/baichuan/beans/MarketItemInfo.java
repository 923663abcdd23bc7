/*
 * Holds one market item as plain strings, including price, discounted price and sales count, so no
 * number parsing or formatting happens here. Callers that compare or total prices must parse them
 * and handle null themselves. Status and info are inherited from BaseSerializableBean.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 市集商品: 淘宝商品 id (open_iid), 图片, 标题, 原价, 优惠价, 销量
 */
public class MarketItemInfo extends BaseSerializableBean {

	private String open_iid;
	private String picurl;
	private String title;
	private String price;
	private String yh_price;
	private String sum;

	public String getOpen_iid() {
		return open_iid;
	}

	public void setOpen_iid(String open_iid) {
		this.open_iid = open_iid;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getYh_price() {
		return yh_price;
	}

	public void setYh_price(String yh_price) {
		this.yh_price = yh_price;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}
}
