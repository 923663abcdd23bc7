/*
 * Plugs an sgq target into ShareSDK as a custom platform named Circle. doShare posts the
 * SnsShareInfo fields, together with the share text, image and url from ShareParams, to the
 * SHARE_SGQ endpoint. The reply is parsed into a BaseSerializableBean. Status 1 shows a toast,
 * tells the listener and finishes the given Activity. Any other result only shows a toast, and a
 * network failure also reports an error to the listener.
 */
package com.seltaro.crafter4Android.sns;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

import cn.sharesdk.framework.CustomPlatform;

/**
 * 分享到手工圈: 把分享的内容(类型、id、价格和文字)发给服务器, 成为一条手工圈动态
 */
public class Circle extends CustomPlatform {
	public static final String NAME = "Circle";

	private final SnsShareInfo info;
	/**
	 * Used only to finish the Activity after a successful share.
	 */
	private final Activity activity;

	public Circle(Context context, SnsShareInfo info, Activity activity) {
		super(context);
		this.info = info;
		this.activity = activity;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected void doShare(ShareParams params) {
		RequestParams rp = new RequestParams();
		rp.put("share_type", info.getType());
		rp.put("share_val", info.getShare_val());
		rp.put("price", info.getPrice());
		// 分享的标题是应用名 (GoToOtherActivity.getShareTitle), 手工圈里记分享的东西本身: 它的 subject, 教程等没有时是它的名字 (courseQaName)
		rp.put("title", TextUtils.isEmpty(info.getSubject()) ? info.getCourseQaName() : info.getSubject());
		rp.put("content", params.getText());
		rp.put("pic", params.getImageUrl());
		rp.put("url", params.getUrl());
		AsyncHttpUtil.doPost(context, SgkRequestAPI.SHARE_SGQ, rp, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				BaseSerializableBean bean = JsonParseUtil.getBean(responseString, BaseSerializableBean.class);
				// A null bean means the body could not be parsed. The listener is told nothing on
				// this path or when status is not 1.
				if (bean == null) {
					ToastUtil.showDataParseFailed(context);
				} else if (bean.getStatus() == 1) {
					ToastUtil.show(context, "已分享到手工圈");
					// listener is inherited and may be unset, hence the null check before each
					// callback.
					if (listener != null) {
						listener.onComplete(Circle.this, ACTION_SHARE, null);
					}
					activity.finish();
				} else {
					ToastUtil.show(context, bean.getInfo());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showNetWorkFailed(context);
				if (listener != null) {
					listener.onError(Circle.this, ACTION_SHARE, throwable);
				}
			}
		});
	}
}
