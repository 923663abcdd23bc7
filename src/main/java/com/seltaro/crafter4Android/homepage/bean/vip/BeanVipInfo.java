/*
 * Holds a user's membership type and a display time, both passed through unchanged.
 */
package com.seltaro.crafter4Android.homepage.bean.vip;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 用户的会员信息: vip_type 为空表示不是会员.
 */
public class BeanVipInfo extends BaseSerializableBean {
	private String vip_type;
	/**
	 * Already formatted text; no date parsing or conversion happens here.
	 */
	private String formatTime;

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

	public String getFormatTime() {
		return formatTime;
	}

	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}
}
