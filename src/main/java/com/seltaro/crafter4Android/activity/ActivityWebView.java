/*
 * Shows one web page inside the app. The header title and the address both come from the launching
 * Intent's extras, read in onInitView and onInitData. The back button finishes the screen.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;

/**
 * 网页: 标题取 "title", 地址取 "url"
 */
public class ActivityWebView extends BaseActivity {
	private WebView webView;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_webview;
	}

	@Override
	protected void onInitView() {
		((TextView) findViewById(R.id.text_layout_common_top_title)).setText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.wv_activity_webview);
		// A plain WebViewClient keeps link clicks and redirects loading inside this WebView
		// instead of handing them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void onInitData() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}
}
