/*
 * Holds one recommended tool as four Strings, and it appears in VideoClassDetailInfo's
 * recommend_tools list.
 */
package com.seltaro.crafter4Android.course.bean.ClassDetailInfo;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程推荐的工具.
 */
public class RecommendToolsBean extends BaseSerializableBean {
	private String title;
	private String picurl;
	/**
	 * price and yh_price are separate text values; nothing here relates them or checks that either
	 * is a number.
	 */
	private String price;
	private String yh_price;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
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
}
