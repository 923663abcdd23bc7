/*
 * Holds one sgq menu option: an int type, an int name value and a logo string, each read and
 * written through plain getters and setters with no checks.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 手工圈菜单选项
 */
public class SgqOptionInfo extends BaseSerializableBean {

	private int selectType;
	private int selectNameRes;
	private String cate_logo;

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public int getSelectNameRes() {
		return selectNameRes;
	}

	public void setSelectNameRes(int selectNameRes) {
		this.selectNameRes = selectNameRes;
	}

	public String getCate_logo() {
		return cate_logo;
	}

	public void setCate_logo(String cate_logo) {
		this.cate_logo = cate_logo;
	}
}
