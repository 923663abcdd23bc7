/*
 * Holds one review of a course: who wrote it, the text, its score and its time, all as strings,
 * plus two int markers that let a list mix real reviews with placeholder rows and show deletion
 * progress without needing another type.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程评价: 评分 praise, dataType 区分正常项与空/失败占位, delete_status 1 删除中 2 已删除
 */
public class BeanCurriculumDetailBreifCommentItem extends BaseSerializableBean {

	/**
	 * Kept at 1 so serialized copies still load after compatible field changes; changing it makes
	 * earlier serialized instances fail to read.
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
	 * The score arrives as a string, so any numeric use needs parsing and a guard for non-numeric
	 * text.
	 */
	private String praise;
	private String add_time;
	/**
	 * An unset int stays 0, so a fresh review carries dataType 0 and delete_status 0, the latter
	 * being neither deleting nor deleted.
	 */
	private int dataType;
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

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getDelete_status() {
		return delete_status;
	}

	public void setDelete_status(int delete_status) {
		this.delete_status = delete_status;
	}
}
