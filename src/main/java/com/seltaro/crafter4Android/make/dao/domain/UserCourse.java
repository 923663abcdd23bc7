/*
 * Holds one draft tutorial in memory. It covers user and course ids, text content, two category
 * levels, materials and tools as JSON strings, cover paths, difficulty and time fields, sale
 * settings, sync state and the list of steps. Because the class is Serializable, the whole object,
 * including courseSteps, can go through Java serialization, which is why UserCourseStep is
 * Serializable too. Every member is plain storage with a getter and setter, and no method checks
 * consistency between related fields.
 */
package com.seltaro.crafter4Android.make.dao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 草稿教程 (本地库 crafter4Android_course_creating 的一行) 及其步骤
 */
public class UserCourse implements Serializable {

	/**
	 * Fixed at 1 so that serialized drafts still deserialize after compatible field changes.
	 * Changing it makes existing serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String courseId;
	private String title;
	private String breif;
	/**
	 * Ids and names are stored separately, so setting cateId does not update cateName; callers
	 * must set both members of a pair together.
	 */
	private String cateId;
	private String cateId2;
	private String cateName;
	private String cateName2;
	/**
	 * Kept as a JSON string and not parsed here; null means nothing was set.
	 */
	private String materialsJson;
	private String toolsJson;
	private String coverPath;
	private String coverStandardPath;
	/**
	 * The only field with a non-null default, so it needs an emptiness check and not only a null
	 * check, unless a setter has replaced it with null.
	 */
	private String coverGaussianblurPath = "";
	/**
	 * A boolean kept apart from the int synchroning, so cover sync state and overall sync state
	 * can differ.
	 */
	private boolean coverSynchroning;
	/**
	 * A stored count, not derived from courseSteps. It can disagree with courseSteps.size() unless
	 * callers update both.
	 */
	private int courseStepNumber;
	/**
	 * Difficulty and the two time values that follow are free text; no units or formats are
	 * enforced.
	 */
	private String difficut;
	private String coastTime;
	private String madeTime;
	private String tips;
	/**
	 * sellable, mtSell and productSell are three independent flags; mtSell can be true while
	 * sellable is false, since nothing links them.
	 */
	private boolean sellable;
	private boolean mtSell;
	/**
	 * The price is kept as text and must be parsed before any calculation.
	 */
	private String mtPrice;
	private boolean productSell;
	private String productPrice;
	/**
	 * Together with synchronsType, an int whose values are not defined here; both read 0 until
	 * set.
	 */
	private int synchroning;
	private int synchronsType;
	/**
	 * course_edit and course_dirty default to false and change only through their setters.
	 */
	private boolean course_edit;
	private boolean course_dirty;
	/**
	 * Stored and returned by reference, so changes made through the list from getCourseSteps alter
	 * this draft's list directly. Each step's courseId matches this draft only if callers set it.
	 */
	private List<UserCourseStep> courseSteps;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBreif() {
		return breif;
	}

	public void setBreif(String breif) {
		this.breif = breif;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateId2() {
		return cateId2;
	}

	public void setCateId2(String cateId2) {
		this.cateId2 = cateId2;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getCateName2() {
		return cateName2;
	}

	public void setCateName2(String cateName2) {
		this.cateName2 = cateName2;
	}

	public String getMaterialsJson() {
		return materialsJson;
	}

	public void setMaterialsJson(String materialsJson) {
		this.materialsJson = materialsJson;
	}

	public String getToolsJson() {
		return toolsJson;
	}

	public void setToolsJson(String toolsJson) {
		this.toolsJson = toolsJson;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getCoverStandardPath() {
		return coverStandardPath;
	}

	public void setCoverStandardPath(String coverStandardPath) {
		this.coverStandardPath = coverStandardPath;
	}

	public String getCoverGaussianblurPath() {
		return coverGaussianblurPath;
	}

	public void setCoverGaussianblurPath(String coverGaussianblurPath) {
		this.coverGaussianblurPath = coverGaussianblurPath;
	}

	public boolean isCoverSynchroning() {
		return coverSynchroning;
	}

	public void setCoverSynchroning(boolean coverSynchroning) {
		this.coverSynchroning = coverSynchroning;
	}

	public int getCourseStepNumber() {
		return courseStepNumber;
	}

	public void setCourseStepNumber(int courseStepNumber) {
		this.courseStepNumber = courseStepNumber;
	}

	public String getDifficut() {
		return difficut;
	}

	public void setDifficut(String difficut) {
		this.difficut = difficut;
	}

	public String getCoastTime() {
		return coastTime;
	}

	public void setCoastTime(String coastTime) {
		this.coastTime = coastTime;
	}

	public String getMadeTime() {
		return madeTime;
	}

	public void setMadeTime(String madeTime) {
		this.madeTime = madeTime;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public boolean isSellable() {
		return sellable;
	}

	public void setSellable(boolean sellable) {
		this.sellable = sellable;
	}

	public boolean isMtSell() {
		return mtSell;
	}

	public void setMtSell(boolean mtSell) {
		this.mtSell = mtSell;
	}

	public String getMtPrice() {
		return mtPrice;
	}

	public void setMtPrice(String mtPrice) {
		this.mtPrice = mtPrice;
	}

	public boolean isProductSell() {
		return productSell;
	}

	public void setProductSell(boolean productSell) {
		this.productSell = productSell;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public int getSynchroning() {
		return synchroning;
	}

	public void setSynchroning(int synchroning) {
		this.synchroning = synchroning;
	}

	public int getSynchronsType() {
		return synchronsType;
	}

	public void setSynchronsType(int synchronsType) {
		this.synchronsType = synchronsType;
	}

	public boolean isCourse_edit() {
		return course_edit;
	}

	public void setCourse_edit(boolean course_edit) {
		this.course_edit = course_edit;
	}

	public boolean isCourse_dirty() {
		return course_dirty;
	}

	public void setCourse_dirty(boolean course_dirty) {
		this.course_dirty = course_dirty;
	}

	public List<UserCourseStep> getCourseSteps() {
		return courseSteps;
	}

	public void setCourseSteps(List<UserCourseStep> courseSteps) {
		this.courseSteps = courseSteps;
	}
}
