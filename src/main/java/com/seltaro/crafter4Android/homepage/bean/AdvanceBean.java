/*
 * Plain data holder of five strings, each with a getter and a setter and no other logic. Setters
 * store their argument as given, so null or empty values are neither rejected nor replaced, and
 * readers must check them themselves.
 */
package com.seltaro.crafter4Android.homepage.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class AdvanceBean extends BaseSerializableBean{
	private String mob_h5_url;
	private String link_type;
	private String link_info;
	private String pic;
	private String template;
	
	public String getMob_h5_url() {
		return mob_h5_url;
	}
	public void setMob_h5_url(String mob_h5_url) {
		this.mob_h5_url = mob_h5_url;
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
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
}
