/*
 * Serializable record of one published course as the seller's course list shows it, with every
 * field kept as text.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;

/**@tag 作者所发布的全部课程*/
public class BeanCurriculumSellInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A null or empty value hides the classroom button for video courses and makes its click do
	 * nothing.
	 */
	private String group_id;
	private String class_hx_gid;
	private String is_dissolution;
	/**
	 * Passed along with group_id when the classroom is opened.
	 */
	private String id;
	private String subject;
	/**
	 * Shown after a ￥ sign exactly as received, without formatting.
	 */
	private String price;
	private String host_pic;
	/**
	 * The three counts are text and go into the sales label unparsed; yifahuo_count appears only
	 * for type "2".
	 */
	private String daifukuan_count;
	private String daifahuo_count;
	private String yifahuo_count;
	/**
	 * The list adapter maps "1" and "2" to two course kinds and every other value to a third. Only
	 * "1" lets the classroom button appear.
	 */
	private String type;
	
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getClass_hx_gid() {
		return class_hx_gid;
	}
	public void setClass_hx_gid(String class_hx_gid) {
		this.class_hx_gid = class_hx_gid;
	}
	public String getIs_dissolution() {
		return is_dissolution;
	}
	public void setIs_dissolution(String is_dissolution) {
		this.is_dissolution = is_dissolution;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getHost_pic() {
		return host_pic;
	}
	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}
	public String getDaifukuan_count() {
		return daifukuan_count;
	}
	public void setDaifukuan_count(String daifukuan_count) {
		this.daifukuan_count = daifukuan_count;
	}
	public String getDaifahuo_count() {
		return daifahuo_count;
	}
	public void setDaifahuo_count(String daifahuo_count) {
		this.daifahuo_count = daifahuo_count;
	}
	public String getYifahuo_count() {
		return yifahuo_count;
	}
	public void setYifahuo_count(String yifahuo_count) {
		this.yifahuo_count = yifahuo_count;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
