/*
 * Holds one city for the local city store or, when pinned, a letter header in the city list
 * instead of a real city.
 */
package com.seltaro.crafter4Android.curriculum.db;

/**
 * 城市: 名称, 编码, 状态 (c_state), 经纬度, 拼音; pinned 为 true 时是城市列表里的字母分组标题
 */
public class City {

	private String name;
	private String code;
	private int c_state;
	/**
	 * Boxed so a missing coordinate can be null rather than 0.0.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Never written to or read from the city table, so a city loaded from it has pinyin null.
	 */
	private String pinyin;
	private boolean pinned;

	public City() {
	}

	/**
	 * Builds a header entry; every other field stays at its default, null or 0.
	 */
	public City(boolean pinned, String name) {
		this.pinned = pinned;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getC_state() {
		return c_state;
	}

	public void setC_state(int c_state) {
		this.c_state = c_state;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * Only the two-argument constructor sets this; there is no setter.
	 */
	public boolean isPinned() {
		return pinned;
	}
}
