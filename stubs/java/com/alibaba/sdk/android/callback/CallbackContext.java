package com.alibaba.sdk.android.callback;

import android.content.Intent;

import com.alibaba.sdk.android.trade.TradeService;

/**
 * Stand-in for the Baichuan SDK's result relay: an activity hands it the results it gets, and the
 * result of a trade page reaches the callback given to TradeService.show.
 */
public class CallbackContext {
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return TradeService.onPageResult(requestCode);
	}
}
