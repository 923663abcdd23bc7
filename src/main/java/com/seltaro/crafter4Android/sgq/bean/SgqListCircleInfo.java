/*
 * Circle profile: id, name, description, logo, an is_owner flag and the manager list. is_owner is
 * a string, not a boolean. The manager getter returns the stored list of SgqUserInfo entries, so
 * changes a caller makes show up in this object. Fields stay null until set.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 圈子信息: 名称, 简介, 图标, 管理员
 */
public class SgqListCircleInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String cate_id;
	private String cate_name;
	private String cate_des;
	private String cate_logo;
	private String is_owner;
	private ArrayList<SgqUserInfo> manager;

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

	public String getCate_des() {
		return cate_des;
	}

	public void setCate_des(String cate_des) {
		this.cate_des = cate_des;
	}

	public String getCate_logo() {
		return cate_logo;
	}

	public void setCate_logo(String cate_logo) {
		this.cate_logo = cate_logo;
	}

	public String getIs_owner() {
		return is_owner;
	}

	public void setIs_owner(String is_owner) {
		this.is_owner = is_owner;
	}

	public ArrayList<SgqUserInfo> getManager() {
		return manager;
	}

	public void setManager(ArrayList<SgqUserInfo> manager) {
		this.manager = manager;
	}
}
