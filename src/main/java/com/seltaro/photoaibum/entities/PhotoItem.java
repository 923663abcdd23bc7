/*
 * One photo's media id and paths plus a changeable selected flag, all of it Serializable. Only id,
 * path and thumbPath come through the constructor; select starts false and standardPath starts
 * null until it is set.
 */
package com.seltaro.photoaibum.entities;

import java.io.Serializable;

/**
 * 一张照片: 媒体库 id, 原图路径, 缩略图路径, 是否已选
 */
public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String path;
	private String thumbPath;
	private boolean select;
	private String standardPath;

	public PhotoItem(String id, String path, String thumbPath) {
		this.id = id;
		this.path = path;
		this.thumbPath = thumbPath;
	}

	public String getPath() {
		return path;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getStandardPath() {
		return standardPath;
	}

	public void setStandardPath(String standardPath) {
		this.standardPath = standardPath;
	}
}
