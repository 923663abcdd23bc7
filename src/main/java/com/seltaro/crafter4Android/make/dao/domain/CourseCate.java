/*
 * Describes a tutorial category that can nest. Each entry carries its own id, name, images and a
 * parent_id, plus a son list of child CourseCate objects, which together form a tree.
 */
package com.seltaro.crafter4Android.make.dao.domain;

import java.util.List;

/**
 * 教程分类: cate_leve 为 1 的一级分类在 son 里带二级分类
 */
public class CourseCate {

	private String cate_id;
	private String cate_name;
	private String cate_pic;
	/**
	 * Two separate icon fields; nothing here relates cate_ico to ico.
	 */
	private String cate_ico;
	private String ico;
	/**
	 * An int, unlike the other fields, so a missing value reads as 0 rather than null.
	 */
	private int cate_leve;
	/**
	 * Links a child upward while son links a parent downward; nothing here keeps the two
	 * consistent.
	 */
	private String parent_id;
	private String baichuan_id;
	/**
	 * May be null for a category without children, so recursion over son needs a null check at
	 * each level.
	 */
	private List<CourseCate> son;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getCate_pic() {
		return cate_pic;
	}

	public void setCate_pic(String cate_pic) {
		this.cate_pic = cate_pic;
	}

	public String getCate_ico() {
		return cate_ico;
	}

	public void setCate_ico(String cate_ico) {
		this.cate_ico = cate_ico;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public int getCate_leve() {
		return cate_leve;
	}

	public void setCate_leve(int cate_leve) {
		this.cate_leve = cate_leve;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getBaichuan_id() {
		return baichuan_id;
	}

	public void setBaichuan_id(String baichuan_id) {
		this.baichuan_id = baichuan_id;
	}

	public List<CourseCate> getSon() {
		return son;
	}

	public void setSon(List<CourseCate> son) {
		this.son = son;
	}
}
