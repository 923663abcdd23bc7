/*
 * Extends CourseMT with the owning course id and a quantity. The five-argument constructor fills
 * the inherited fields through their setters because those fields are private to CourseMT.
 */
package com.seltaro.crafter4Android.make.dao.domain;

/**
 * 草稿教程用到的材料或工具及其数量
 */
public class UserCourseMT extends CourseMT {

	private String course_id;
	private String mt_number;

	/**
	 * Leaves all five values null, for code that fills the fields afterwards.
	 */
	public UserCourseMT() {
	}

	public UserCourseMT(String course_id, String category_id, String mt_id, String mt_name, String mt_number) {
		this.course_id = course_id;
		setCategory_id(category_id);
		setMt_id(mt_id);
		setMt_name(mt_name);
		// The quantity is text; it is not checked to be numeric.
		this.mt_number = mt_number;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getMt_number() {
		return mt_number;
	}

	public void setMt_number(String mt_number) {
		this.mt_number = mt_number;
	}
}
