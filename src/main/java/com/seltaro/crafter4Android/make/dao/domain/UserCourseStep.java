/*
 * Holds one step of a draft tutorial: its course id, position, description, local and uploaded
 * picture paths, thumbnail and sync flag. It is Serializable with a fixed serialVersionUID so that
 * steps can travel inside a serialized UserCourse.
 */
package com.seltaro.crafter4Android.make.dao.domain;

import java.io.Serializable;

/**
 * 草稿教程的一步: 序号, 说明, 本地图片, 上传后的图片与缩略图, 是否已同步
 */
public class UserCourseStep implements Serializable {

	private static final long serialVersionUID = 1L;

	private String courseId;
	/**
	 * An int position that defaults to 0. Nothing here checks that indexes are unique or
	 * contiguous within a course.
	 */
	private int stepIndex;
	private String stepDes;
	/**
	 * Three picture fields are held separately. A step can have a local path without an uploaded
	 * one, and no field is derived from another.
	 */
	private String stepPicPath;
	private String standardStepPicPath;
	private String stepThumb;
	/**
	 * False for a new step; only setStepSynchron changes it.
	 */
	private boolean stepSynchron;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}

	public String getStepDes() {
		return stepDes;
	}

	public void setStepDes(String stepDes) {
		this.stepDes = stepDes;
	}

	public String getStepPicPath() {
		return stepPicPath;
	}

	public void setStepPicPath(String stepPicPath) {
		this.stepPicPath = stepPicPath;
	}

	public String getStandardStepPicPath() {
		return standardStepPicPath;
	}

	public void setStandardStepPicPath(String standardStepPicPath) {
		this.standardStepPicPath = standardStepPicPath;
	}

	public String getStepThumb() {
		return stepThumb;
	}

	public void setStepThumb(String stepThumb) {
		this.stepThumb = stepThumb;
	}

	public boolean isStepSynchron() {
		return stepSynchron;
	}

	public void setStepSynchron(boolean stepSynchron) {
		this.stepSynchron = stepSynchron;
	}
}
