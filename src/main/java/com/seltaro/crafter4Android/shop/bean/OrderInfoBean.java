/*
 * One page of the order list response: the OrderInfo list, a last_id, an order_status, and counts
 * of orders per status, on top of the status and msg from CommonResp.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.util.ArrayList;

/**
 * 订单列表接口返回: 列表, 翻页 id 与各状态的订单数
 */
public class OrderInfoBean extends CommonResp {

	/**
	 * The getter returns the stored list, not a copy, and the list is null until set.
	 */
	private ArrayList<OrderInfo> list;
	/**
	 * last_id is text, and nothing here checks it against the list.
	 */
	private String last_id;
	private String order_status;
	/**
	 * All six counts are strings, so any arithmetic on them, such as adding two counts, needs a
	 * parse first. Nothing here keeps all_count consistent with the others.
	 */
	private String all_count;
	private String daifukuan_count;
	private String daifahuo_count;
	private String yifahuo_count;
	private String yiwancheng_count;
	private String yiquxiao_count;

	public ArrayList<OrderInfo> getList() {
		return list;
	}

	public void setList(ArrayList<OrderInfo> list) {
		this.list = list;
	}

	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getAll_count() {
		return all_count;
	}

	public void setAll_count(String all_count) {
		this.all_count = all_count;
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

	public String getYifahuo_count() {
		return yifahuo_count;
	}

	public void setYifahuo_count(String yifahuo_count) {
		this.yifahuo_count = yifahuo_count;
	}

	public String getYiwancheng_count() {
		return yiwancheng_count;
	}

	public void setYiwancheng_count(String yiwancheng_count) {
		this.yiwancheng_count = yiwancheng_count;
	}

	public String getYiquxiao_count() {
		return yiquxiao_count;
	}

	public void setYiquxiao_count(String yiquxiao_count) {
		this.yiquxiao_count = yiquxiao_count;
	}
}
