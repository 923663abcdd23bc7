package com.alibaba.sdk.android.trade.page;

import java.util.Map;

/** Stand-in for the Baichuan goods page. */
public class ItemDetailPage extends Page {
	public ItemDetailPage(String itemId, Map<String, String> exParams) {
		super("淘宝商品 " + itemId, null);
	}
}
