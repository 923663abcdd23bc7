/*
 * Models one hit in a search result list: an index name, a source record with the hit's fields,
 * and optional highlight text. SearchResultItem holds a list of these, and FragmentSearch hands
 * the enclosing item to its adapter. Both nested types are plain holders with no logic or checks,
 * so any reference field stays null when nothing sets it. HighlightEntity keeps every field as a
 * list of strings, while SourceEntity keeps mostly single strings plus one int and two lists.
 */
package com.seltaro.crafter4Android.search.bean;

import java.util.List;

public class SearchResultInfo {

	private String _index;
	private SourceEntity _source;
	/**
	 * Null when a hit carries no highlight; callers must check before reading its lists.
	 */
	private HighlightEntity highlight;
	
	public String get_index() {
		return _index;
	}

	public SourceEntity get_source() {
		return _source;
	}

	public void set__index(String _index) {
		this._index = _index;
	}

	public void set__source(SourceEntity _source) {
		this._source = _source;
	}

	public void setHighlight(HighlightEntity highlight) {
		this.highlight = highlight;
	}
	public HighlightEntity getHighlight() {
		return highlight;
	}
	/**
	 * Holds highlight text per field as lists of strings, so one field can carry several
	 * fragments, and a field with none stays null.
	 */
	public static class HighlightEntity {

		/**
		 * The setter stores the given list reference itself, so later changes to that list show
		 * through getContent; the other list fields behave the same way.
		 */
		private List<String> content;
		private List<String> title;
		private List<String> summary;
		private List<String> uname;
		private List<String> subject;

		public void setSubject(List<String> subject) {
			this.subject = subject;
		}
		
		public List<String> getSubject() {
			return subject;
		}
		
		public void setContent(List<String> content) {
			this.content = content;
		}

		public List<String> getContent() {
			return content;

		}

		public void setSummary(List<String> summary) {
			this.summary = summary;
		}
		
		public List<String> getSummary() {
			return summary;

		}
		public void setUname(List<String> uname) {
			this.uname = uname;

		}
		
		public List<String> getUname() {
			return uname;

		}
		
		public void setTitle(List<String> title) {
			this.title = title;
		}

		public List<String> getTitle() {
			return title;

		}

	}

	/**
	 * Flat record of one hit's fields, stored and returned unchanged.
	 */
	public static class SourceEntity {

		private String flag;
		private String uid;
		private String subject;
		private String cate_id;
		private String _id;
		private String id;
		/**
		 * Counts and amounts such as laud_num, view, price and sum are held as strings, so callers
		 * must parse them before doing arithmetic, and a parse can fail on text that is not a
		 * number.
		 */
		private String laud_num;
		/**
		 * A list of strings, null until set, unlike picurl and host_pic, which are single strings.
		 */
		private List<String> pic;
		private String view;
		private String price;
		private String host_pic;
		/**
		 * The only primitive field; it reads 0 until set, so 0 cannot be told apart from "never
		 * set".
		 */
		private int type;
		private String content;
		private String summary;
		private String hand_id;
		/**
		 * Holds integers, unlike the other id-like fields, which are strings.
		 */
		private List<Integer> gcate_2;
		private String uname;
		private String num_iid;
		private String title;
		private String picurl;
		private String yh_price;
		private String shop_type;
		private String sum;
		private String open_iid;

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public void set_id(String _id) {
			this._id = _id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLaud_num(String laud_num) {
			this.laud_num = laud_num;
		}

		public void setPic(List<String> pic) {
			this.pic = pic;
		}

		public String getUid() {
			return uid;
		}

		public String getSubject() {
			return subject;
		}

		public String getCate_id() {
			return cate_id;
		}

		public String get_id() {
			return _id;
		}

		public String getId() {
			return id;
		}

		public String getLaud_num() {
			return laud_num;
		}

		public List<String> getPic() {
			return pic;
		}

		public void setView(String view) {
			this.view = view;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setHost_pic(String host_pic) {
			this.host_pic = host_pic;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getView() {
			return view;
		}

		public String getPrice() {
			return price;
		}

		public String getHost_pic() {
			return host_pic;
		}

		public int getType() {
			return type;
		}

		public String getContent() {
			return content;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public void setHand_id(String hand_id) {
			this.hand_id = hand_id;
		}

		public void setGcate_2(List<Integer> gcate_2) {
			this.gcate_2 = gcate_2;
		}

		public String getSummary() {
			return summary;
		}

		public String getHand_id() {
			return hand_id;
		}

		public List<Integer> getGcate_2() {
			return gcate_2;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getUname() {
			return uname;
		}

		public void setNum_iid(String num_iid) {
			this.num_iid = num_iid;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

		public void setYh_price(String yh_price) {
			this.yh_price = yh_price;
		}

		public void setShop_type(String shop_type) {
			this.shop_type = shop_type;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		public void setOpen_iid(String open_iid) {
			this.open_iid = open_iid;
		}

		public String getNum_iid() {
			return num_iid;
		}

		public String getTitle() {
			return title;
		}

		public String getPicurl() {
			return picurl;
		}

		public String getYh_price() {
			return yh_price;
		}

		public String getShop_type() {
			return shop_type;
		}

		public String getSum() {
			return sum;
		}

		public String getOpen_iid() {
			return open_iid;
		}

	}

}
