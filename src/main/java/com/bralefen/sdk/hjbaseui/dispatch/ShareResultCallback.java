/*
 * Reports a share outcome back to the loaded page by calling its appShareCallback function through
 * a javascript: URL. It passes a JSON string such as {"errno":0,"errmsg":"分享成功"}, and a failure
 * sends errno 1.
 */
package com.bralefen.sdk.hjbaseui.dispatch;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.env.PartnerResultCallback;

import org.json.JSONStringer;

class ShareResultCallback implements PartnerResultCallback {
	final ActivityH5Inner activity;

	ShareResultCallback(ActivityH5Inner activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		// The page call is skipped once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		String string = "分享成功";
		try {
			JSONStringer jstr = new JSONStringer();
			jstr.object();
			jstr.key("errno").value(0L);
			jstr.key("errmsg").value(string);
			jstr.endObject();
			// If building the JSON throws, string keeps the bare message, and that plain text is
			// what reaches the page.
			string = jstr.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.e("share", "分享结果回调" + string);
		activity.webView.loadUrl("javascript:appShareCallback('" + string + "')");
	}

	@Override
	public void onFailure(Object exception) {
		if (activity.isFinishing()) {
			return;
		}
		String string = "分享失败";
		try {
			JSONStringer jstr = new JSONStringer();
			jstr.object();
			jstr.key("errno").value(1L);
			jstr.key("errmsg").value(string);
			jstr.endObject();
			string = jstr.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.e("share", "分享结果回调" + string);
		activity.webView.loadUrl("javascript:appShareCallback('" + string + "')");
	}
}
