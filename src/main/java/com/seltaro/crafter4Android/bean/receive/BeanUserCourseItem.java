/*
 * Holds one course entry in a user's course list. Most members are Strings for ids, names,
 * pictures, counts and flags, and the four local-prefixed fields are the only boolean and int
 * members. Each getter returns the stored value and each setter replaces it, with no checks,
 * copies or derived values, so unset String fields read null. BeanUserCourseData, its subclass
 * BeanUserCourseDeleteData and BeanUserCourseVideoCollectData all carry lists of this type, so a
 * change here reaches every one of them.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanUserCourseItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Values such as add_time, buyer_num, lasttime, laud and view are Strings, so sorting or
	 * arithmetic on them needs parsing first. Text order differs from numeric order: "9" sorts
	 * after "10".
	 */
	private String add_time;
	private String buyer_num;
	private String face_pic;
	private String hand_daren;
	private String hand_id;
	/**
	 * host_pic, host_pic_s and host_pic_ss are three independent fields; setting one leaves the
	 * others unchanged.
	 */
	private String host_pic;
	private String host_pic_s;
	private String host_pic_ss;
	/**
	 * id and hand_id are separate Strings; nothing here keeps them equal or related.
	 */
	private String id;
	/**
	 * if_vip, is_daren and is_free are Strings rather than booleans, so a test must compare text
	 * and handle null.
	 */
	private String if_vip;
	private String is_daren;
	private String is_free;
	private String lasttime;
	private String laud;
	/**
	 * localCourse, localCourseRunning and localEdited are primitives that default to false, 0 and
	 * false when never set. By contrast, localCourseRunningInfo and every other String field
	 * default to null.
	 */
	private boolean localCourse;
	private int localCourseRunning;
	private String localCourseRunningInfo;
	private boolean localEdited;
	private String position;
	private String subject;
	private String summary;
	private String type;
	private String user_id;
	private String user_name;
	private String user_pic;
	/**
	 * user_name and username are two separate fields; setting one leaves the other as it was.
	 */
	private String username;
	private String view;
	private String vip_type;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getBuyer_num() {
		return buyer_num;
	}

	public void setBuyer_num(String buyer_num) {
		this.buyer_num = buyer_num;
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

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getHost_pic_s() {
		return host_pic_s;
	}

	public void setHost_pic_s(String host_pic_s) {
		this.host_pic_s = host_pic_s;
	}

	public String getHost_pic_ss() {
		return host_pic_ss;
	}

	public void setHost_pic_ss(String host_pic_ss) {
		this.host_pic_ss = host_pic_ss;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIf_vip() {
		return if_vip;
	}

	public void setIf_vip(String if_vip) {
		this.if_vip = if_vip;
	}

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}

	public String getIs_free() {
		return is_free;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public boolean isLocalCourse() {
		return localCourse;
	}

	public void setLocalCourse(boolean localCourse) {
		this.localCourse = localCourse;
	}

	public int getLocalCourseRunning() {
		return localCourseRunning;
	}

	public void setLocalCourseRunning(int localCourseRunning) {
		this.localCourseRunning = localCourseRunning;
	}

	public String getLocalCourseRunningInfo() {
		return localCourseRunningInfo;
	}

	public void setLocalCourseRunningInfo(String localCourseRunningInfo) {
		this.localCourseRunningInfo = localCourseRunningInfo;
	}

	public boolean isLocalEdited() {
		return localEdited;
	}

	public void setLocalEdited(boolean localEdited) {
		this.localEdited = localEdited;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}
}
