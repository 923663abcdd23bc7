/*
 * Models one sgq post kept on the device before publishing, and shares several field names with
 * the sgq_publishing columns in SgqDBOpenHelper. Fields are set and read one by one through
 * accessors, and nothing here checks values or links one field to another.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 待发布 (本地保存) 的手工圈
 */
public class SgqPublishInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain int, so an id that was never set reads as 0 rather than null.
	 */
	private int sgq_publish_id;
	private String sgq_user_id;
	private String sgq_subject;
	/**
	 * The table keeps sgq_cate_id in a single VARCHAR(300) column, so storing this array there
	 * means turning it into one string.
	 */
	private String[] sgq_cate_id;
	private String sgq_content_type;
	/**
	 * The table has nine picture columns, sgq_pic_0 to sgq_pic_8, so one row can hold at most nine
	 * of these paths.
	 */
	private ArrayList<String> sgq_pics;
	private int sgq_publish_status;
	private String sourceId;
	private boolean sourceCourse;
	private long timestamp;

	public int getSgq_publish_id() {
		return sgq_publish_id;
	}

	public void setSgq_publish_id(int sgq_publish_id) {
		this.sgq_publish_id = sgq_publish_id;
	}

	public String getSgq_user_id() {
		return sgq_user_id;
	}

	public void setSgq_user_id(String sgq_user_id) {
		this.sgq_user_id = sgq_user_id;
	}

	public String getSgq_subject() {
		return sgq_subject;
	}

	public void setSgq_subject(String sgq_subject) {
		this.sgq_subject = sgq_subject;
	}

	public String[] getSgq_cate_id() {
		return sgq_cate_id;
	}

	public void setSgq_cate_id(String[] sgq_cate_id) {
		this.sgq_cate_id = sgq_cate_id;
	}

	public String getSgq_content_type() {
		return sgq_content_type;
	}

	public void setSgq_content_type(String sgq_content_type) {
		this.sgq_content_type = sgq_content_type;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * object.
	 */
	public ArrayList<String> getSgq_pics() {
		return sgq_pics;
	}

	public void setSgq_pics(ArrayList<String> sgq_pics) {
		this.sgq_pics = sgq_pics;
	}

	public int getSgq_publish_status() {
		return sgq_publish_status;
	}

	public void setSgq_publish_status(int sgq_publish_status) {
		this.sgq_publish_status = sgq_publish_status;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public boolean isSourceCourse() {
		return sourceCourse;
	}

	public void setSourceCourse(boolean sourceCourse) {
		this.sourceCourse = sourceCourse;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
