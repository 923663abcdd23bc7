/*
 * Collects what a teacher applicant fills in: six user String fields, a text field and a list of
 * chosen images. Java serialization of this bean also needs the stored List to be serializable;
 * its BeanCurriculumApplyImg elements already implement Serializable.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

/**
 * 申请讲师填写的信息
 */
public class BeanCurriculumApply extends BaseSerializableBean {

	/**
	 * A fixed version id keeps Java serialization from deriving one from the class shape; changing
	 * it makes data written under 1L unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_name;
	private String user_phone;
	private String user_email;
	private String user_qq_id;
	private String user_weixin_id;
	private String curriculum_teacherbreif;
	/**
	 * curriculumOpus is camelCase while every other field is snake_case; keep each spelling as it
	 * stands, since a rename changes what any name-based mapping sees.
	 */
	private List<BeanCurriculumApplyImg> curriculumOpus;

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

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getUser_qq_id() {
		return user_qq_id;
	}

	public void setUser_qq_id(String user_qq_id) {
		this.user_qq_id = user_qq_id;
	}

	public String getUser_weixin_id() {
		return user_weixin_id;
	}

	public void setUser_weixin_id(String user_weixin_id) {
		this.user_weixin_id = user_weixin_id;
	}

	public String getCurriculum_teacherbreif() {
		return curriculum_teacherbreif;
	}

	public void setCurriculum_teacherbreif(String curriculum_teacherbreif) {
		this.curriculum_teacherbreif = curriculum_teacherbreif;
	}

	public List<BeanCurriculumApplyImg> getCurriculumOpus() {
		return curriculumOpus;
	}

	public void setCurriculumOpus(List<BeanCurriculumApplyImg> curriculumOpus) {
		this.curriculumOpus = curriculumOpus;
	}
}
