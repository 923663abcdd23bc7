/*
 * Groups three lists of search hits: circle_data of BeanSearchZone, course_data of
 * BeanSearchCourse and user_data of BeanSearchUser. Each list is stored and returned by reference
 * and is independent of the others, so any of them can be null while the rest are filled.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanSearchResult extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanSearchZone> circle_data;
	private List<BeanSearchCourse> course_data;
	private List<BeanSearchUser> user_data;

	public List<BeanSearchZone> getCircle_data() {
		return circle_data;
	}

	public void setCircle_data(List<BeanSearchZone> circle_data) {
		this.circle_data = circle_data;
	}

	public List<BeanSearchCourse> getCourse_data() {
		return course_data;
	}

	public void setCourse_data(List<BeanSearchCourse> course_data) {
		this.course_data = course_data;
	}

	public List<BeanSearchUser> getUser_data() {
		return user_data;
	}

	public void setUser_data(List<BeanSearchUser> user_data) {
		this.user_data = user_data;
	}
}
