package com.alibaba.sdk.android.trade.page;

import java.util.Map;

/** Stand-in for a Baichuan trade page: what it shows. */
public class Page {
	private final String description;

	public Page(String url, Map<String, Object> exParams) {
		description = url;
	}

	public String getDescription() {
		return description;
	}
}
