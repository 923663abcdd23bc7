/*
 * Holds seven received profile values as plain Strings, from city and country to openid and sex,
 * each with a get and set pair that stores or returns the field with no checks.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class WxUserInfo extends BaseSerializableBean {

	/**
	 * A fixed id keeps Java serialization from deriving one from the class shape, so stored copies
	 * stay readable after compatible changes; changing it breaks them.
	 */
	private static final long serialVersionUID = 1L;

	private String city;
	private String country;
	private String headimgurl;
	private String nickname;
	private String openid;
	private String province;
	/**
	 * sex is a String, not a number or enum, so tests must match the exact text, and null means it
	 * was never set.
	 */
	private String sex;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
