package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.trade.TradeService;

/** Stand-in for the Baichuan SDK's entry: it starts at once and hands out its trade service. */
public class AlibabaSDK {
	private static final TradeService tradeService = new TradeService();

	public static void asyncInit(Context context, InitResultCallback callback) {
		callback.onSuccess();
	}

	public static <T> T getService(Class<T> type) {
		return type.isInstance(tradeService) ? type.cast(tradeService) : null;
	}
}
