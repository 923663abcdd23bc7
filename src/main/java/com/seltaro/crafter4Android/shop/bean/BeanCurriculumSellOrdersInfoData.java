/*
 * Serializable payload with per-status order counts kept as text, plus the buyer order list that
 * the order list adapter shows.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;
import java.util.List;

public class BeanCurriculumSellOrdersInfoData  implements Serializable {
	
	/**
	 * The counts are strings; any arithmetic on them needs parsing, which fails on null or
	 * non-numeric text.
	 */
	private String daifukuan_count;
	private String daifahuo_count;
	private String all_count;
	private String yifahuo_count;
	/**
	 * Declared as List, while the order adapter takes an ArrayList, so callers must pass an
	 * ArrayList or copy the items into one.
	 */
	private List<BeanCurriculumOrderBuyerItem> list;
	

	public List<BeanCurriculumOrderBuyerItem> getList() {
		return list;
	}

	public void setList(List<BeanCurriculumOrderBuyerItem> list) {
		this.list = list;
	}

	public String getDaifukuan_count() {
		return daifukuan_count;
	}

	public void setDaifukuan_count(String daifukuan_count) {
		this.daifukuan_count = daifukuan_count;
	}

	public String getDaifahuo_count() {
		return daifahuo_count;
	}

	public void setDaifahuo_count(String daifahuo_count) {
		this.daifahuo_count = daifahuo_count;
	}

	public String getAll_count() {
		return all_count;
	}

	public void setAll_count(String all_count) {
		this.all_count = all_count;
	}

	public String getYifahuo_count() {
		return yifahuo_count;
	}

	public void setYifahuo_count(String yifahuo_count) {
		this.yifahuo_count = yifahuo_count;
	}
}
