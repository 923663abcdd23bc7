/*
 * Holds one home-page advertisement: ad_img, an id, an is_expired string, and type, width and
 * height as ints, with plain accessors.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeAdv extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String ad_img;
	/**
	 * height and width read 0 until set; a ratio such as height / width then divides by zero.
	 */
	private int height;
	private String id;
	/**
	 * Kept as a String with no boolean helper, unlike the "1" flags in BeanCourseDetailData.
	 */
	private String is_expired;
	private int type;
	private int width;

	public String getAd_img() {
		return ad_img;
	}

	public void setAd_img(String ad_img) {
		this.ad_img = ad_img;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_expired() {
		return is_expired;
	}

	public void setIs_expired(String is_expired) {
		this.is_expired = is_expired;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
