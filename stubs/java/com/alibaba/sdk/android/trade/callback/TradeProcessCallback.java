package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

/** Stand-in for the Baichuan trade callback: a payment made from a page, or a page left unpaid. */
public interface TradeProcessCallback {
	void onPaySuccess(TradeResult result);

	void onFailure(int code, String msg);
}
