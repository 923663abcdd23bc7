/*
 * One page of circle data: the item list, the circle's about info, and the counts and prix value.
 * The counts are strings, not numbers. Every field stays null until set.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 手工圈列表数据: 列表, 圈子信息, 个人主页的计数
 */
public class SgqListDataInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The getter returns this same list, so appending a page to it changes this object.
	 */
	private ArrayList<SgqListItemInfo> list;
	private SgqListCircleInfo about;
	private String circleCount;
	private String collectCount;
	private String prix;

	public ArrayList<SgqListItemInfo> getList() {
		return list;
	}

	public void setList(ArrayList<SgqListItemInfo> list) {
		this.list = list;
	}

	public SgqListCircleInfo getAbout() {
		return about;
	}

	public void setAbout(SgqListCircleInfo about) {
		this.about = about;
	}

	public String getCircleCount() {
		return circleCount;
	}

	public void setCircleCount(String circleCount) {
		this.circleCount = circleCount;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public String getPrix() {
		return prix;
	}

	public void setPrix(String prix) {
		this.prix = prix;
	}
}
