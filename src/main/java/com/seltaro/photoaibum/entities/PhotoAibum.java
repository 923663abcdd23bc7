/*
 * A Serializable album record. thumbList starts as an empty list, and its getter returns that same
 * list, so adapters and callers change the album's photos in place. The count field is set
 * separately and nothing here keeps it in step with thumbList.
 */
package com.seltaro.photoaibum.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册: id, 名称, 照片数, 封面, 照片列表
 */
public class PhotoAibum implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int count;
	private String thumbPath;
	private ArrayList<PhotoItem> thumbList = new ArrayList<PhotoItem>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public ArrayList<PhotoItem> getThumbList() {
		return thumbList;
	}

	/**
	 * After a replacement, a list obtained earlier from getThumbList no longer belongs to this
	 * album.
	 */
	public void setThumbList(ArrayList<PhotoItem> thumbList) {
		this.thumbList = thumbList;
	}
}
