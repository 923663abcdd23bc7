/*
 * Holds the fields of one user's home page: profile text, picture references, counts and status
 * values as Strings. It also holds two nested objects: a BeanUserLeve for level progress and a
 * BeanVipInfo for VIP details. Every member is a plain field with a getter and setter and no
 * checks or derived values, so any field never set reads null. Callers reach the nested objects
 * through their own getters and must test them for null before going deeper.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.homepage.bean.vip.BeanVipInfo;

public class BeanUserHomeData extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String avatar;
	private String bg_image;
	/**
	 * circle_count, class_count, coursecount, fen_num, guan_num and videocount are Strings.
	 * Compute with them only after parsing, since "9" sorts after "10" as text, and null or empty
	 * text does not parse.
	 */
	private String circle_collect_count;
	private String circle_count;
	private String class_count;
	private String coursecollect;
	private String coursecount;
	private String coursedraft;
	/**
	 * daren, hand_teacher and guan_status hold text, so a check on them compares Strings and must
	 * allow null.
	 */
	private String daren;
	private String fen_num;
	private String gender;
	private String guan_num;
	private String guan_status;
	private String hand_teacher;
	/**
	 * A nested object rather than a String, so reading level progress goes through getLevel() and
	 * needs a null check on the returned BeanUserLeve first.
	 */
	private BeanUserLeve level;
	private String openIm_id;
	private String openIm_password;
	private String phone_mob;
	private String region;
	private String tb_url;
	private String title;
	private String uname;
	private String videocollect;
	private String videocount;
	/**
	 * Uses the same BeanVipInfo type as UserInfoBeanData.vip_info, so code reading VIP details can
	 * take either bean.
	 */
	private BeanVipInfo vip_info;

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

	public String getCircle_collect_count() {
		return circle_collect_count;
	}

	public void setCircle_collect_count(String circle_collect_count) {
		this.circle_collect_count = circle_collect_count;
	}

	public String getCircle_count() {
		return circle_count;
	}

	public void setCircle_count(String circle_count) {
		this.circle_count = circle_count;
	}

	public String getClass_count() {
		return class_count;
	}

	public void setClass_count(String class_count) {
		this.class_count = class_count;
	}

	public String getCoursecollect() {
		return coursecollect;
	}

	public void setCoursecollect(String coursecollect) {
		this.coursecollect = coursecollect;
	}

	public String getCoursecount() {
		return coursecount;
	}

	public void setCoursecount(String coursecount) {
		this.coursecount = coursecount;
	}

	public String getCoursedraft() {
		return coursedraft;
	}

	public void setCoursedraft(String coursedraft) {
		this.coursedraft = coursedraft;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGuan_num() {
		return guan_num;
	}

	public void setGuan_num(String guan_num) {
		this.guan_num = guan_num;
	}

	public String getGuan_status() {
		return guan_status;
	}

	public void setGuan_status(String guan_status) {
		this.guan_status = guan_status;
	}

	public String getHand_teacher() {
		return hand_teacher;
	}

	public void setHand_teacher(String hand_teacher) {
		this.hand_teacher = hand_teacher;
	}

	/**
	 * Returns the stored BeanUserLeve itself, so changes made to it through a caller also change
	 * this bean.
	 */
	public BeanUserLeve getLevel() {
		return level;
	}

	public void setLevel(BeanUserLeve level) {
		this.level = level;
	}

	public String getOpenIm_id() {
		return openIm_id;
	}

	public void setOpenIm_id(String openIm_id) {
		this.openIm_id = openIm_id;
	}

	public String getOpenIm_password() {
		return openIm_password;
	}

	public void setOpenIm_password(String openIm_password) {
		this.openIm_password = openIm_password;
	}

	public String getPhone_mob() {
		return phone_mob;
	}

	public void setPhone_mob(String phone_mob) {
		this.phone_mob = phone_mob;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getTb_url() {
		return tb_url;
	}

	public void setTb_url(String tb_url) {
		this.tb_url = tb_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getVideocollect() {
		return videocollect;
	}

	public void setVideocollect(String videocollect) {
		this.videocollect = videocollect;
	}

	public String getVideocount() {
		return videocount;
	}

	public void setVideocount(String videocount) {
		this.videocount = videocount;
	}

	public BeanVipInfo getVip_info() {
		return vip_info;
	}

	public void setVip_info(BeanVipInfo vip_info) {
		this.vip_info = vip_info;
	}
}
