/*
 * Carries one recommended app as four strings: app_name, app_describe, app_ico and app_link.
 * Values pass through unchanged; nothing checks the form of app_link or app_ico, and any field
 * never set reads as null.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanRecommend extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String app_describe;
	private String app_ico;
	private String app_link;
	private String app_name;

	public String getApp_describe() {
		return app_describe;
	}

	public void setApp_describe(String app_describe) {
		this.app_describe = app_describe;
	}

	public String getApp_ico() {
		return app_ico;
	}

	public void setApp_ico(String app_ico) {
		this.app_ico = app_ico;
	}

	public String getApp_link() {
		return app_link;
	}

	public void setApp_link(String app_link) {
		this.app_link = app_link;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
}
