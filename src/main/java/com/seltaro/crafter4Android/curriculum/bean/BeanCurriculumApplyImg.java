/*
 * Both paths are set once in the constructor, and there are no setters, so a changed image needs a
 * new object.
 */
package com.seltaro.crafter4Android.curriculum.bean;

import java.io.Serializable;

/**
 * 申请讲师时选的一张作品图: 原图与缩略图的本地路径.
 */
public class BeanCurriculumApplyImg implements Serializable {
	private String imgUrl;
	private String imgThumbUrl;

	public BeanCurriculumApplyImg(String imgUrl, String imgThumbUrl) {
		this.imgUrl = imgUrl;
		this.imgThumbUrl = imgThumbUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgThumbUrl() {
		return imgThumbUrl;
	}
}
