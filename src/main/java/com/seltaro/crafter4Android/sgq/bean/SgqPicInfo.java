/*
 * Carries one picture of an sgq post: its url plus width and height, all kept as strings.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 手工圈图片: 地址与宽高
 */
public class SgqPicInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String url;
	/**
	 * Width and height are strings, so any size math needs a parse first, and nothing here checks
	 * that they hold numbers.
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
