package com.alibaba.sdk.android.trade.page;

/** Stand-in for the Baichuan cart page. */
public class MyCartsPage extends Page {
	public MyCartsPage() {
		super("购物车", null);
	}
}
