package com.alibaba.sdk.android.trade.page;

/** Stand-in for the Baichuan order list page. */
public class MyOrdersPage extends Page {
	public MyOrdersPage(int status, boolean allOrders) {
		super(allOrders ? "全部订单" : "订单", null);
	}
}
