/*
 * Groups static helpers for following users and for unread message counts. onAttention posts the
 * uid and reports through a listener; the simple form wraps the two-callback form, ignores the
 * start callback and passes the final code through. The message helpers write per-type counts
 * through SgkUserInfoUtil under the keys in MESSAGE_TYPES, then broadcast an intent that shows or
 * hides the unread dot. onClearMessage recomputes the total from the stored values, while
 * onUpdateMessage broadcasts the count the caller passes in.
 */
package com.seltaro.crafter4Android.method;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.constants.Action;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import org.apache.http.Header;

/**
 * 公共操作: 关注/取消关注, 消息数
 */
public class Common {

	/** 关注请求失败(网络) */
	public static final int ATTENTION_NET_FAILED = -22222;
	/** 关注操作失败(服务器返回失败或数据异常) */
	public static final int ATTENTION_FAILED = -9999;

	/** 五类消息在用户信息里保存的key */
	private static final String[] MESSAGE_TYPES = { "comment", "replay", "at", "pm", "circle" };

	/**
	 * For callers that only need the final code; no start notification is delivered.
	 */
	public interface onAttentionSimpleListener {
		/** result: 0 没有关注, 1 已关注, 2 互相关注; 失败为 ATTENTION_FAILED 或 ATTENTION_NET_FAILED */
		void onAttentionResult(int result);
	}

	/**
	 * Two-step listener: onAttentionStart fires as the request begins, and onAttentionFinish
	 * delivers the status or failure code.
	 */
	public interface onAttentionListener {
		void onAttentionStart();

		void onAttentionFinish(int code);
	}

	/** 关注或取消关注uid, 服务器返回新的关注状态 data.status */
	public static void onAttention(Context context, String uid, final onAttentionSimpleListener listener) {
		// Adapts the simple listener: the start callback does nothing and the finish code is
		// forwarded unchanged.
		onAttention(context, uid, new onAttentionListener() {
			@Override
			public void onAttentionStart() {
			}

			@Override
			public void onAttentionFinish(int code) {
				listener.onAttentionResult(code);
			}
		});
	}

	/**
	 * Posts uid to the follow endpoint and reports back through the listener, first
	 * onAttentionStart, then onAttentionFinish when the request ends.
	 */
	public static void onAttention(Context context, String uid, final onAttentionListener listener) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		AsyncHttpUtil.doPost(context, SgkRequestAPI.USER_ATTENTION, params, new TextHttpResponseHandler() {
			// Starts as the network-failure code, so finish still reports a failure if no other
			// callback changes it.
			int code = ATTENTION_NET_FAILED;

			@Override
			public void onStart() {
				listener.onAttentionStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Reset before parsing, so that an unparseable body or a status other than 1
				// reports ATTENTION_FAILED rather than the network code.
				code = ATTENTION_FAILED;
				try {
					JSONObject json = JSON.parseObject(responseString);
					// Only a top-level status of 1 takes the follow state from data.status. For
					// example, {"status":1,"data":{"status":2}} yields 2, while {"status":0}
					// leaves ATTENTION_FAILED.
					if (json.getIntValue("status") == 1) {
						// If data is absent, getJSONObject returns null and the call throws; the
						// catch below then leaves code at ATTENTION_FAILED.
						code = json.getJSONObject("data").getIntValue("status");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Every failed request maps to the network code, whatever the status code.
				code = ATTENTION_NET_FAILED;
			}

			@Override
			public void onFinish() {
				// Runs after either success or failure, so the listener receives whichever code
				// was set last.
				listener.onAttentionFinish(code);
			}
		});
	}

	/** 保存各类未读消息数(空的不改), 并广播显示或隐藏红点 */
	public static void onUpdateMessage(Context context, String comment, String replay, String at, String pm,
			String circle, int count) {
		// The order must match MESSAGE_TYPES, because values[i] is written under MESSAGE_TYPES[i];
		// reordering either array stores counts under the wrong key.
		String[] values = { comment, replay, at, pm, circle };
		for (int i = 0; i < MESSAGE_TYPES.length; i++) {
			SgkUserInfoUtil.update(context, MESSAGE_TYPES[i], values[i]);
		}
		// The broadcast uses the caller's count, not a sum of the stored values, so the two can
		// differ.
		sendMessageDot(context, count);
	}

	/** 某类消息已读, type: comment, replay, at, pm, circle */
	public static void onClearMessage(Context context, String type) {
		// Only the given type is zeroed. A type not in MESSAGE_TYPES is still written but is not
		// part of the total below.
		SgkUserInfoUtil.update(context, type, "0");
		int count = 0;
		for (String t : MESSAGE_TYPES) {
			String value = SgkUserInfoUtil.query(context, t);
			// Skips missing and non-numeric values so that parseInt only receives digits. For
			// example, stored comment "3", pm "2" and at "" give a count of 5.
			if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
				count += Integer.parseInt(value);
			}
		}
		sendMessageDot(context, count);
	}

	/** 私信已读 */
	public static void onClearLetterMessage(Context context) {
		onClearMessage(context, "pm");
	}

	/**
	 * Picks the show or hide broadcast from count; the count travels as a String extra named
	 * msg_count.
	 */
	private static void sendMessageDot(Context context, int count) {
		Intent intent;
		// Zero and negative counts both hide the dot.
		if (count > 0) {
			intent = new Intent(Action.BroadCast.MESSAGE_RECEIVE_SHOW_DOT);
			intent.putExtra("msg_count", String.valueOf(count));
		} else {
			intent = new Intent(Action.BroadCast.MESSAGE_RECEIVE_HIDE_DOT);
		}
		context.sendBroadcast(intent);
	}
}
