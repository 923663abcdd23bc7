/*
 * Holds the data part of a search response: the list of hits plus a total and two host strings,
 * all stored as given with no checks.
 */
package com.seltaro.crafter4Android.search.bean;

import java.util.List;

public class SearchResultItem {

	/**
	 * May be null; FragmentSearch checks for null before reading its size.
	 */
	private List<SearchResultInfo> hits;
	/**
	 * Kept as a String, so it must be parsed before use as a count.
	 */
	private String total;
	private String img_host;
	private String user_host;

	public List<SearchResultInfo> getHits() {
		return hits;
	}

	public void setHits(List<SearchResultInfo> hits) {
		this.hits = hits;
	}

	public String getImg_host() {
		return img_host;
	}

	public void setImg_host(String img_host) {
		this.img_host = img_host;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUser_host() {
		return user_host;
	}

	public void setUser_host(String user_host) {
		this.user_host = user_host;
	}

}
