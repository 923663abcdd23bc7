/*
 * Plain holder of ten string fields for one entry of the list that BeanLiveRoom wraps, each with a
 * getter and setter and no logic.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class LiveRoomInfo extends BaseSerializableBean{
	private String group_name;
	private String group_title;
	private String teacher_id;
	private String weihao;
	private String tribe_id;
	/**
	 * Kept as text; nothing here parses it, so any date or number format is up to whoever reads
	 * it.
	 */
	private String open_time;
	private String class_id;
	private String avatar;
	private String uname;
	/**
	 * A string, not a boolean, so callers compare its text rather than test it as true or false.
	 */
	private String is_daren;
	/**
	 * Accessors are not in field order: the group_title pair follows the weihao pair.
	 */
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public String getWeihao() {
		return weihao;
	}
	public void setWeihao(String weihao) {
		this.weihao = weihao;
	}
	public String getGroup_title() {
		return group_title;
	}
	public void setGroup_title(String group_title) {
		this.group_title = group_title;
	}
	public String getTribe_id() {
		return tribe_id;
	}
	public void setTribe_id(String tribe_id) {
		this.tribe_id = tribe_id;
	}
	public String getOpen_time() {
		return open_time;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getIs_daren() {
		return is_daren;
	}
	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}
}
