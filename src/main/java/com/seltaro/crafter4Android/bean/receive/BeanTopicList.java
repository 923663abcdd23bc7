/*
 * Holds a list of topic entries, each tagged with the page it came from.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

import java.util.List;

public class BeanTopicList extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private List<Item> list;

	/**
	 * Returns the stored list itself, not a copy, and null if never set; an empty list has no last
	 * item to take a page from.
	 */
	public List<Item> getList() {
		return list;
	}

	public void setList(List<Item> list) {
		this.list = list;
	}

	/** 专题列表的一项: 字段与首页专题相同, 另有所在的页 */
	public static class Item extends BeanHomeTopic {

		private static final long serialVersionUID = 1L;

		/** 这一项所在的页, 翻页时从最后一项取. */
		private int page;

		/**
		 * Reads 0 for an item whose page was never set.
		 */
		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}
	}
}
