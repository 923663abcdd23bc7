package com.alibaba.sdk.android.trade.model;

/** Stand-in for the Baichuan affiliate settings of a trade page. */
public class TaokeParams {
	public String pid;
}
