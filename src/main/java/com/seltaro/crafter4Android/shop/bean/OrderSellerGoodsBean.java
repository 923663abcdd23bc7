/*
 * Plain holder for one batch of a seller's goods services: a boolean status, a message, the item
 * list and a last_id string.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.util.ArrayList;

/**@tag 作者所发布的全部要货服务*/
public class OrderSellerGoodsBean {

	private static final long serialVersionUID = 1222252045285382087L;
	private boolean status;
	private String msg;
	private ArrayList<OrderSellerGoodsInfo> list;
	private String last_id;
	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<OrderSellerGoodsInfo> getList() {
		return list;
	}

	public void setList(ArrayList<OrderSellerGoodsInfo> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Embeds the list, so each item's own toString appears inline, and a long list gives a
		// long string.
		return "OrderSellerGoodsBean [status=" + status + ", msg=" + msg
				+ ", list=" + list + ", last_id=" + last_id + "]";
	}

}
