package com.bralefen.sdk.hjbaseui.dispatch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralefen.sdk.base.R;
import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.base.utils.ToastUtils;

class H5WebViewClient extends WebViewClient {
	final ActivityH5Inner activity;

	H5WebViewClient(ActivityH5Inner activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.d(activity.TAG, "share url = " + url);
		// A null or empty url fails this test and goes to view.loadUrl.
		if (!TextUtils.isEmpty(url)
				&& url.startsWith("bralefen://")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			activity.startActivity(i);
		} else {
			view.loadUrl(url);
		}
		// Returning true stops the WebView from loading the url itself, so the else branch above
		// is what keeps ordinary links inside this view.
		return true;
	}

	/**
	 * 页面开始加载前调用，可以在这里添加开启加载的动画
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.findViewById(R.id.activity_webview_loading).setVisibility(
				View.VISIBLE);
	}

	/**
	 * 页面加载结束后调用，可以在这里添加关闭加载的动画
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.findViewById(R.id.activity_webview_loading).setVisibility(
				View.GONE);
		// Registered after each finished page under the name CallShare, which is the JavaScript
		// name page scripts use to reach the activity's ShareJsBridge.
		view.addJavascriptInterface(activity.new ShareJsBridge(), "CallShare"); // 这个是供js调用的方法
	}

	/**
	 * 加载H5异常，跳转到系统浏览器
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		Uri uri = Uri.parse(failingUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
		ToastUtils.showShort(activity, "打开失败，请使用浏览器打开");
		activity.findViewById(R.id.activity_webview_loading).setVisibility(
				View.GONE);
	}

	/**
	 * 加载资源调用该方法
	 */
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
}
