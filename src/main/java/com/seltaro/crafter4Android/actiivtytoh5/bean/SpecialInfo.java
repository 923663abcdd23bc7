/*
 * Holds the share payload of a special-topic page: a top-level status and message plus a nested
 * Data block with name, description, picture and share link. Every member is a plain getter or
 * setter with no logic. Both classes are Serializable, so an instance can be written with Java
 * serialization along with its Data block.
 */
package com.seltaro.crafter4Android.actiivtytoh5.bean;

import java.io.Serializable;

/**
 * 专题 H5 页的分享信息; status 为 1 表示成功.
 */
public class SpecialInfo implements Serializable {
	/**
	 * Boxed Integer rather than int, so it reads null when never set, and unboxing a null value
	 * throws.
	 */
	private Integer status;
	private String info;
	private Data data;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private String name;
		private String description;
		private String pic;
		private String share_url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getShare_url() {
			return share_url;
		}

		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}
	}
}
