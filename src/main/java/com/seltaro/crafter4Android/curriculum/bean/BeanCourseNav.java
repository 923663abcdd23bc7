/*
 * Keeps a course-list navigation choice as plain strings: a group id and three id-and-name pairs
 * for category, time and sort. Nothing here ties a name to its id; setting only one leaves the
 * pair out of step.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 课程列表导航的当前选择: 大类, 子类, 时间与排序.
 */
public class BeanCourseNav extends BaseSerializableBean {
	/**
	 * The group has only an id, with no matching name field, unlike the three selections below.
	 */
	private String course_group_id;
	/**
	 * Every field starts null, so an untouched selection reads as null rather than an empty
	 * string.
	 */
	private String course_cate_id;
	private String course_cate_name;
	private String course_time_id;
	private String course_time_name;
	private String course_sort_id;
	private String course_sort_name;

	public String getCourse_group_id() {
		return course_group_id;
	}

	public void setCourse_group_id(String course_group_id) {
		this.course_group_id = course_group_id;
	}

	public String getCourse_cate_id() {
		return course_cate_id;
	}

	public void setCourse_cate_id(String course_cate_id) {
		this.course_cate_id = course_cate_id;
	}

	public String getCourse_cate_name() {
		return course_cate_name;
	}

	public void setCourse_cate_name(String course_cate_name) {
		this.course_cate_name = course_cate_name;
	}

	public String getCourse_time_id() {
		return course_time_id;
	}

	public void setCourse_time_id(String course_time_id) {
		this.course_time_id = course_time_id;
	}

	public String getCourse_time_name() {
		return course_time_name;
	}

	public void setCourse_time_name(String course_time_name) {
		this.course_time_name = course_time_name;
	}

	public String getCourse_sort_id() {
		return course_sort_id;
	}

	public void setCourse_sort_id(String course_sort_id) {
		this.course_sort_id = course_sort_id;
	}

	public String getCourse_sort_name() {
		return course_sort_name;
	}

	public void setCourse_sort_name(String course_sort_name) {
		this.course_sort_name = course_sort_name;
	}
}
