/*
 * Shows a web page from the start intent's "url" with JavaScript on, tinting the page background
 * from "navColor" when given.
 */
package com.seltaro.crafter4Android.duiba;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 积分抽奖的网页: 打开 extra "url" 给出的页面, 页面底色取 "navColor".
 */
public class ActivityH5Lottery extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain client keeps link taps inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// parseColor takes forms such as #RRGGBB; any other text throws.
		if (getIntent().getStringExtra("navColor") != null) {
			webView.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
		}
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
