/*
 * Holds one course appraisal, with every field a String except delete_status, an int. Because it
 * is primitive, delete_status reads 0 when never set, never null, so code comparing it with 1
 * treats an unset value as not deletable.
 */
package com.seltaro.crafter4Android.course.bean.ClassDetailInfo;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程的一条评价; delete_status 为 1 时可删除.
 */
public class AppraiseBean extends BaseSerializableBean {
	/**
	 * $id and id are separate fields; $ is legal in Java identifiers, so the accessors become
	 * get$id and set$id.
	 */
	private String $id;
	private String id;
	private String class_id;
	private String uid;
	private String uname;
	private String face_pic;
	private String content;
	/**
	 * praise, add_time, is_daren and vip_type are all Strings, so any numeric or date use needs
	 * parsing by the caller.
	 */
	private String praise;
	private String add_time;
	private String is_daren;
	private String vip_type;
	private int delete_status;

	public String get$id() {
		return $id;
	}

	public void set$id(String $id) {
		this.$id = $id;
	}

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

	public String getIs_daren() {
		return is_daren;
	}

	public void setIs_daren(String is_daren) {
		this.is_daren = is_daren;
	}

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

	public int getDelete_status() {
		return delete_status;
	}

	/**
	 * Accepts any int unchecked; only the value 1 has a stated meaning.
	 */
	public void setDelete_status(int delete_status) {
		this.delete_status = delete_status;
	}
}
