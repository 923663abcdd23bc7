package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.Page;
import com.alibaba.sdk.android.webview.UiSettings;

/**
 * Stand-in for the Baichuan trade service. The shop's pages and payment can't be had: a page is a
 * plain TradePageActivity naming what it would show, and no purchase can be made there, so a page
 * always ends unpaid (onFailure with TRADE_UNPAID, relayed through CallbackContext).
 */
public class TradeService {
	public static final int REQUEST_CODE = 0xBC01;
	public static final int TRADE_UNPAID = 10010;
	private static TradeProcessCallback pending;

	public void show(Page page, TaokeParams taokeParams, Activity activity, UiSettings uiSettings,
			TradeProcessCallback callback) {
		pending = callback;
		Intent intent = new Intent(activity, TradePageActivity.class);
		intent.putExtra(TradePageActivity.EXTRA_TITLE, uiSettings == null ? null : uiSettings.title);
		intent.putExtra(TradePageActivity.EXTRA_PAGE, page.getDescription());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** Relays the end of a page to its callback; false for another request. */
	public static boolean onPageResult(int requestCode) {
		TradeProcessCallback callback = pending;
		if (requestCode != REQUEST_CODE || callback == null) {
			return false;
		}
		pending = null;
		callback.onFailure(TRADE_UNPAID, "未支付");
		return true;
	}
}
