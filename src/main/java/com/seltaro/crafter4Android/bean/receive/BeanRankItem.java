/*
 * Carries one ranking group: id, key, title and type as strings plus a list of BeanRankItemChild
 * under data. The list is stored and returned by reference, so changes through getData show up in
 * this bean, and it is null until set.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanRankItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<BeanRankItemChild> data;
	private String id;
	private String key;
	private String title;
	private String type;

	public List<BeanRankItemChild> getData() {
		return data;
	}

	public void setData(List<BeanRankItemChild> data) {
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
