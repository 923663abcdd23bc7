/*
 * Holds one navigation entry as six independent String fields. Each value passes through its
 * getter and setter unchanged, and any of them may be null.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 首页中部导航按钮: 名称, 图标与链接.
 */
public class NavigationBean extends BaseSerializableBean {
	private String name;
	private String pic;
	/**
	 * link_type and link_info are stored separately and nothing here ties one to the other, so a
	 * reader must handle either one being missing.
	 */
	private String link_type;
	private String link_info;
	private String mob_h5_url;
	private String template;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLink_type() {
		return link_type;
	}

	public void setLink_type(String link_type) {
		this.link_type = link_type;
	}

	public String getLink_info() {
		return link_info;
	}

	public void setLink_info(String link_info) {
		this.link_info = link_info;
	}

	public String getMob_h5_url() {
		return mob_h5_url;
	}

	public void setMob_h5_url(String mob_h5_url) {
		this.mob_h5_url = mob_h5_url;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
