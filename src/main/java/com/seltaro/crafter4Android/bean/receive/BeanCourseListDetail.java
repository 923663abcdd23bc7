/*
 * Holds the summary fields of a course as listed: subject, author, pictures and counters, every
 * one a String with a plain getter and setter.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCourseListDetail extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike BeanCourseDetailData, where collect and laud are ints, here both are Strings, so
	 * values cannot move between the two beans without parsing.
	 */
	private String collect;
	private String comment_num;
	private String face_pic;
	private String hand_daren;
	/**
	 * host_pic_s here, while the detail bean carries host_pic and host_pic_m instead.
	 */
	private String host_pic_s;
	private String laud;
	private String subject;
	private String user_id;
	private String user_name;
	/**
	 * view, comment_num and laud are counts held as text; an empty or non-numeric value stays as
	 * it is, since nothing here parses it.
	 */
	private String view;

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getFace_pic() {
		return face_pic;
	}

	public void setFace_pic(String face_pic) {
		this.face_pic = face_pic;
	}

	public String getHand_daren() {
		return hand_daren;
	}

	public void setHand_daren(String hand_daren) {
		this.hand_daren = hand_daren;
	}

	public String getHost_pic_s() {
		return host_pic_s;
	}

	public void setHost_pic_s(String host_pic_s) {
		this.host_pic_s = host_pic_s;
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}
}
