package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment task. A payment service: it always answers unpaid, as Alipay does
 * when the user cancels (result status 6001).
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
