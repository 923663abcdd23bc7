/*
 * Holds one cached reply: its request url, save time and json.
 */
package com.seltaro.crafter4Android.db;

/**
 * 缓存的一条数据: 请求地址, 保存时间(毫秒数的字符串), 返回的json
 */
public class Bean {
	private String url;
	private String time;
	private String json;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	/** 保存时间, 没有或不是数字时为0 */
	public long getSaveTime() {
		// Long.parseLong throws NumberFormatException for null as well as for text, so both give
		// 0; "1500" gives 1500.
		try {
			return Long.parseLong(time);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
