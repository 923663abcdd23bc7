/*
 * Describes one picture as a url plus width and height, all kept as strings. A caller that sizes a
 * view must parse width and height itself and handle null or non-numeric text.
 */
package com.seltaro.crafter4Android.homepage.bean.vip;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 开通会员页的一张图: 地址与宽高.
 */
public class AnnualMemberRulesBean extends BaseSerializableBean {
	private String url;
	/**
	 * Text, not a number; a value such as "750" must be parsed before use.
	 */
	private String width;
	private String height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
