/*
 * Holds launch logo data: three picture addresses in large, middle and small sizes, a time string
 * and the isneedload flag, plus the status and info inherited from BaseSerializableBean. Every
 * field is a plain value with no checks.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class AppStartInfoDataLogoInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String big_url;
	private String middle_url;
	private String small_url;
	private String time;
	/**
	 * A primitive boolean, so it reads false when never set; the getter is named isIsneedload
	 * after the field.
	 */
	private boolean isneedload;

	public String getBig_url() {
		return big_url;
	}

	public void setBig_url(String big_url) {
		this.big_url = big_url;
	}

	public String getMiddle_url() {
		return middle_url;
	}

	public void setMiddle_url(String middle_url) {
		this.middle_url = middle_url;
	}

	public String getSmall_url() {
		return small_url;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isIsneedload() {
		return isneedload;
	}

	public void setIsneedload(boolean isneedload) {
		this.isneedload = isneedload;
	}
}
