/*
 * Describes one block of a text and picture topic: title, description, a picture with its width
 * and height, a link address and a nested goods item.
 */
package com.seltaro.crafter4Android.baichuan.beans;

import java.io.Serializable;

/**
 * 图文专题 (模板二) 的一项
 */
public class MarketTopicBItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String pic;
	/**
	 * Primitive ints that stay 0 when not set, so a caller scaling the picture by pic_height /
	 * pic_width must guard against a zero width.
	 */
	private int pic_width;
	private int pic_height;
	private String tbk_url;
	/**
	 * Full goods data nested in the block; null until set, so check it before reading.
	 */
	private MarketItemInfo info;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getPic_width() {
		return pic_width;
	}

	public void setPic_width(int pic_width) {
		this.pic_width = pic_width;
	}

	public int getPic_height() {
		return pic_height;
	}

	public void setPic_height(int pic_height) {
		this.pic_height = pic_height;
	}

	public String getTbk_url() {
		return tbk_url;
	}

	public void setTbk_url(String tbk_url) {
		this.tbk_url = tbk_url;
	}

	public MarketItemInfo getInfo() {
		return info;
	}

	public void setInfo(MarketItemInfo info) {
		this.info = info;
	}
}
