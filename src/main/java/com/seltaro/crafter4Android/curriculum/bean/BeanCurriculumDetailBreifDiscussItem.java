/*
 * Holds one discussion message on a course: author, text, the user it answers and time as strings,
 * with three int markers for placeholder rows, sending state and deletion, so a message still
 * sending or failed can sit in the same list as confirmed ones.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程讨论: to_uid/to_uname 为被回复的人, send_status 0 已发送 1 发送中/失败, datatype 区分正常项与占位
 */
public class BeanCurriculumDetailBreifDiscussItem extends BaseSerializableBean {

	/**
	 * Same fixed serial version as the review item; changing it breaks reading older serialized
	 * copies.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String class_id;
	private String uid;
	private String uname;
	private String face_pic;
	private String is_daren;
	private String content;
	/**
	 * Both reply fields stay null when not set, so code that shows reply text must check them
	 * first.
	 */
	private String to_uid;
	private String to_uname;
	private String add_time;
	/**
	 * Lower-case datatype here gives getDatatype and setDatatype, unlike getDataType on the review
	 * item; mixing the two up fails at compile time.
	 */
	private int datatype;
	/**
	 * Defaults to 0, the sent state, so an item built without setting it counts as already sent.
	 */
	private int send_status;
	private int delete_status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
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

	public String getFace_pic() {
		return face_pic;
	}

	public void setFace_pic(String face_pic) {
		this.face_pic = face_pic;
	}

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getTo_uname() {
		return to_uname;
	}

	public void setTo_uname(String to_uname) {
		this.to_uname = to_uname;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getDatatype() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	public int getSend_status() {
		return send_status;
	}

	public void setSend_status(int send_status) {
		this.send_status = send_status;
	}

	public int getDelete_status() {
		return delete_status;
	}

	public void setDelete_status(int delete_status) {
		this.delete_status = delete_status;
	}
}
