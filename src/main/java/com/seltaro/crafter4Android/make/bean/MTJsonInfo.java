/*
 * Holds a name and a count as strings, so num is never checked to be numeric.
 */
package com.seltaro.crafter4Android.make.bean;

/**
 * 材料/工具的 JSON 项: 名称与数量
 */
public class MTJsonInfo {

	private String name;
	private String num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
