/*
 * Describes one entry tile on the market home page: a name and a picture plus hot_type, special_id
 * and template. All of them are kept as strings with no parsing or checks here, so whoever opens
 * the entry decides what each value selects.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import java.io.Serializable;

/**
 * 市集首页的入口
 */
public class MarketTabItemOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String pic;
	private String hot_type;
	private String special_id;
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

	public String getHot_type() {
		return hot_type;
	}

	public void setHot_type(String hot_type) {
		this.hot_type = hot_type;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
