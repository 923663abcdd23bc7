package com.alibaba.sdk.android.webview;

/** Stand-in for the Baichuan page settings: the page's title. */
public class UiSettings {
	public String title;
}
