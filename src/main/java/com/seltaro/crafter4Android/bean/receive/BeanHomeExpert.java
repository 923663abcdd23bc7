/*
 * Carries one expert record as plain fields, with one getter and one setter per field and no logic
 * between them. Every field but guan_status is a String, so circle_count, coursecount and fen_num
 * are stored and returned as text, and any numeric use of them needs parsing by callers. Unset
 * string fields read as null.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeExpert extends BaseSerializableBean {

	/**
	 * Keeping this at 1 lets instances serialized before a compatible field change still
	 * deserialize; changing it makes those older streams fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String avatar;
	private String bg_image;
	private String circle_count;
	private String coursecount;
	private String daren;
	private String fen_num;
	/**
	 * guan_status is the only int here, so an absent value reads as 0 rather than null.
	 */
	private int guan_status;
	private String gender;
	private String region;
	private String uid;
	private String uname;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBg_image() {
		return bg_image;
	}

	public void setBg_image(String bg_image) {
		this.bg_image = bg_image;
	}

	public String getCircle_count() {
		return circle_count;
	}

	public void setCircle_count(String circle_count) {
		this.circle_count = circle_count;
	}

	public String getCoursecount() {
		return coursecount;
	}

	public void setCoursecount(String coursecount) {
		this.coursecount = coursecount;
	}

	public String getDaren() {
		return daren;
	}

	public void setDaren(String daren) {
		this.daren = daren;
	}

	public String getFen_num() {
		return fen_num;
	}

	public void setFen_num(String fen_num) {
		this.fen_num = fen_num;
	}

	public int getGuan_status() {
		return guan_status;
	}

	public void setGuan_status(int guan_status) {
		this.guan_status = guan_status;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
