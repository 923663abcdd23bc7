/*
 * Pulls the status number out of a raw Alipay payment result string.
 */
package com.seltaro.crafter4Android.shop.bean;

import android.text.TextUtils;

/**
 * 支付宝支付结果: 形如 resultStatus={9000};memo={...};result={...}, 解析后取 resultStatus
 */
public class AlipayResult {

	private String rawResult;
	private int resultStatus;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * Splits on ';' and parses the digits inside resultStatus={...}, so resultStatus={9000} gives
	 * 9000. Empty input or no match leaves 0, a part that is not a number sets 0, and a later
	 * match overwrites an earlier one.
	 */
	public void parseResult() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				try {
					resultStatus = Integer.parseInt(part.substring("resultStatus={".length(), part.length() - 1));
				} catch (NumberFormatException e) {
					resultStatus = 0;
				}
			}
		}
	}

	public int getResultStatus() {
		return resultStatus;
	}
}
