/*
 * Holds a topic's subject and its list of course items, where each Item carries a page number, a
 * hand_id and a thumb. Item is a static nested class, so it holds no reference to an enclosing
 * BeanTopicDetail.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanTopicDetail extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<Item> course;
	private String subject;

	public List<Item> getCourse() {
		return course;
	}

	public void setCourse(List<Item> course) {
		this.course = course;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Implements java.io.Serializable directly instead of extending BaseSerializableBean like the
	 * outer class.
	 */
	public static class Item implements java.io.Serializable {
		/** 这一项所在的页, 翻页时从最后一项取. */
		private int page;

		/**
		 * page is a primitive int, so an item never given one reads 0.
		 */
		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		/**
		 * Both are Strings stored as given; a null hand_id or thumb is kept without complaint.
		 */
		private String hand_id;
		private String thumb;

		public String getHand_id() {
			return hand_id;
		}

		public void setHand_id(String hand_id) {
			this.hand_id = hand_id;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
	}
}
