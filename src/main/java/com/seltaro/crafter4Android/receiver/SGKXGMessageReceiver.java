/*
 * Handles push-service callbacks: it logs the results of unregistering and of tag changes, tags
 * the device and uploads its token after a successful registration, and turns pass-through text
 * messages into notifications or in-app updates. onTextMessage parses each message into the shared
 * nb field, and sendNotification and updateMessage then read that field, so they are only called
 * after it has been set for the current message. A private message from the contact whose
 * conversation is open becomes a refresh broadcast instead of a notification. Type "9" messages
 * only update the stored identity. Tapping a notification sends a broadcast carrying the bean
 * under the extra key that SgkNotificationReceiver reads.
 */
package com.seltaro.crafter4Android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.NotificationBean;
import com.seltaro.crafter4Android.bean.receive.NotificationInfo;
import com.seltaro.crafter4Android.bean.receive.UserIdentityInfo;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.logic.LoadDataCallBackNet;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PackageUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

public class SGKXGMessageReceiver extends XGPushBaseReceiver {
	private static final String TAG = "SGKXGMessageReceiver";
	// 消息接收部分的LOG_TAG
	public static final String LogTag = "TPushReceiver";
	private Intent intent = new Intent(
			"com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	/**
	 * Bean of the most recently parsed text message, shared by onTextMessage, sendNotification and
	 * updateMessage; each parseable message overwrites it.
	 */
	private NotificationBean nb;

	// 显示Text消息
	private void show(Context context, String text) {
	}


	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		// With no context the callback returns without logging anything.
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		LogUtil.i(LogTag, text);
	}



	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败" + errorCode;
		}
		LogUtil.i(LogTag, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除TAG成功";
		} else {
			text = "\"" + tagName + "\"删除TAG失败" + errorCode;
		}
		LogUtil.i(LogTag, text);
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		// Both checks come first because message is used in the success and the failure text
		// alike.
		if (context == null || message == null) {
			return;
		}
		
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
			// 设置tag
			XGPushManager.setTag(context, "Channel:"+PackageUtil.getChannel(context));
			// Besides the channel tag, the device is tagged with its version name, so the push
			// service can target pushes by channel and by version.
			XGPushManager.setTag(context, "Version:"+PackageUtil.getVersion(context));
			// 调用接口上传推送的token
			RequestParams rp = new RequestParams();
			LogUtil.e(TAG, "token---"+token);
			rp.put("token", token);
			rp.put("system", "android");
			// Joins version code and version name with an underscore, e.g. code 12 and name "2.1"
			// give "12_2.1".
			rp.put("version", PackageUtil.getVersionCode(context)+"_"+PackageUtil.getVersion(context));
			// The token is uploaded only on this success branch; a failed registration is only
			// logged.
			upPushInfo(context, SgkRequestAPI.API_PUSH_INFO, rp);
		} else {
			text = message + "注册失败" + errorCode;
		}
		LogUtil.i(LogTag, text);
	}

	/**
	 * 上传推送的token
	 * @param context
	 * @param url
	 * @param rp
	 */
	private void upPushInfo(Context context, String url, RequestParams rp) {
		LogUtil.i(LogTag, url);
		// On success the body is parsed as a BaseSerializableBean and its info is logged; if
		// parsing returns null, the raw body is logged instead.
		LoadDataRequest request = new LoadDataRequest(context, url, HttpType.POST, rp, new LoadDataCallBackNet() {
			@Override
			protected void onDataFromNetSuccess(String responseBody) {
				BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
				if (bjb != null) {
					LogUtil.i(LogTag, bjb.getInfo());
				} else {
					LogUtil.i(LogTag, responseBody);
				}
			}
			@Override
			protected void onLoadDataFailed(String reason) {
				LogUtil.e(LogTag,"onDataError --   " + reason);
			}});
		//不需要将请求数据保存到数据库
		request.needSave2DB=false;
		//不需要缓存
		request.cacheTime=0;
		//直接获取数据
		request.loadFromNet=true;
		// The flags are set before the request is handed to the shared loader, so loadData sees
		// them when it runs.
		LoadDataLogic.getInstance(context).loadData(request);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String content = message.getContent();
		// 透传消息到达时的逻辑
		if(content != null && content.length() != 0 && SgkUserInfoUtil.getPushSwitchStatus(context)){
			
			// A failed parse leaves nb null, so nothing is shown and the message is only logged.
			nb = JsonParseUtil.getBean(content, NotificationBean.class);
			if(nb!=null){
				String type = nb.getPushtype();
				NotificationInfo ni = nb.getItem();
				//防止手机直接在推送主程序后收到私信推送，直接更新会话
				if("1".equals(type)){
					String no_per_type = ni.getType();
					// Sub-type "3" is a private message; if its sender is the contact whose
					// conversation is open, only a refresh broadcast goes out and no notification
					// is shown.
					if (!TextUtils.isEmpty(no_per_type) && "3".equals(no_per_type)) {
						if (!TextUtils.isEmpty(CrafterApplication.cunrrentContactUserId) && CrafterApplication.cunrrentContactUserId.equals(ni.getMsgfromid())){
							Intent intentBroad = new Intent("com.seltaro.crafter4Android.BroadCastAction.PER_MSG_BROADCASE_ACTION");
							context.sendBroadcast(intentBroad);
							return;
						}
					}	
					//当消息推送的时候，手机在app内，并且正是用户，直接更新手机工作身份
				}else if("9".equals(type)){
					// A type "9" push never produces a notification; the identity is updated only
					// when both the item and its userinfo are present.
					if(ni!=null){
					UserIdentityInfo userinfo = ni.getUserinfo();
						if(userinfo!=null){
							updateUserIdentity(context, userinfo);
							return;
						}	
					}
					return;
				}
				// Any type other than "9" reaches this point, including type "1" when its
				// private-message case did not match, and gets a notification.
				sendNotification(context);
			}
		}
		// Logged for every message except those that return early above.
		LogUtil.i(LogTag, message.toString());
	}

	/**
	 * 点击推送时的notification
	 * @param context
	 */
	private void sendNotification(Context context) {
		// Counters are updated from the same nb before the notification is built.
		updateMessage(context);
		// 创建一个NotificationManager的引用
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		Intent noticeIntent = new Intent();
		noticeIntent.setAction("com.seltaro.crafter4Android.receiver.SgkNotificationReceiver");
		// The whole bean travels as a serializable extra, so the click handler can route without
		// fetching anything.
		noticeIntent.putExtra("sgq_notice_bean", nb);
		// A time-based request code gives each notification its own PendingIntent, so each
		// notification keeps its own bean.
		PendingIntent resultPendingIntent = PendingIntent.getBroadcast(
				context,
				(int) System.currentTimeMillis(), // code
				noticeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Title and text both come from the message item.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.sgk_icon)// 设置通知图标
				.setContentTitle(nb.getItem().getNotification())// 设置通知栏标题
				.setContentText(nb.getItem().getNotificationdes())// 设置通知栏显示内容
				.setDefaults(Notification.DEFAULT_ALL)//设置通知默认为声音，振动，呼吸灯闪烁
				.setAutoCancel(true)// 点击后让通知将消失
				.setContentIntent(resultPendingIntent);
		// The notification id also comes from the clock, so each message posts a separate entry
		// instead of replacing the previous one.
		mNotificationManager.notify((int) (System.currentTimeMillis()),
				mBuilder.build());
	}

	/**
	 * 更新个人我的消息页的消息数。
	 * @param context
	 */
	private void updateMessage(Context context) {
		// Only type "1" messages with a non-empty sub-type go on to update counts.
		String type = nb.getPushtype();
		if (TextUtils.isEmpty(type)) {
			return;
		}
		if("1".equals(type)){
			NotificationInfo ni = nb.getItem();
			if(ni!=null){
				String no_per_type = ni.getType();
				if (TextUtils.isEmpty(no_per_type)) {
					return;
				}
				String[] data = ni.getData();
				String user_msg_flag = "";
				String user_msg_sys = "";
				String user_msg_cmt = "";
				String user_msg_reply = "";
				String user_msg_pvt = "";
				// Fills up to five fields from data in the fixed order flag, sys, pvt, cmt, reply;
				// a shorter array fills the leading fields and leaves the rest empty, e.g. three
				// elements fill flag, sys and pvt.
				if(data.length>=5){
					user_msg_flag = data[0];
					user_msg_sys = data[1];
					user_msg_pvt = data[2];
					user_msg_cmt = data[3];
					user_msg_reply = data[4];
				}else if(data.length>=4){
					user_msg_flag = data[0];
					user_msg_sys = data[1];
					user_msg_pvt = data[2];
					user_msg_cmt = data[3];
				}else if(data.length>=3){
					user_msg_flag = data[0];
					user_msg_sys = data[1];
					user_msg_pvt = data[2];					
				}else if(data.length>=2){
					user_msg_flag = data[0];
					user_msg_sys = data[1];					
				}else if(data.length>=1){
					user_msg_flag = data[0];				
				}
				long total = 0;
				if (!TextUtils.isEmpty(ni.getTotal())) {
					// A non-numeric total makes parseLong throw NumberFormatException.
					total = Long.parseLong(ni.getTotal());
				}
				if (SgkUserInfoUtil.userHasLogin(context)) {
					// Only for a logged-in user: the IM service's unread total is passed on with
					// every other count set to "0".
					int msgCount = IMLoginHelper.getInstance().getIMKit().getConversationService().getAllUnreadCount();
					Common.onUpdateMessage(context, "0", "0", "0", "0", "0", msgCount);
				}
			}
		}
	}
	/**
	 * 当手机是当前登录用户 而且消息推送申请成功的时候。改变工作身份
	 * @param context
	 * @param userinfo
	 */
	private void updateUserIdentity(Context context,UserIdentityInfo userinfo){
		// Applies only when a user is logged in and the push's uid is that user's own.
		if (SgkUserInfoUtil.userHasLogin(context)
				&& SgkUserInfoUtil.isUserSelf(context, userinfo.getUid())) {
			String hand_teacher = userinfo.getHand_teacher();
			if (!TextUtils.isEmpty(hand_teacher)) {
				// Writes and broadcasts only when the new value differs from the stored one, so a
				// repeated identical push causes no second broadcast.
				if (!hand_teacher.equals(SgkUserInfoUtil.query(
						context, "hand_teacher"))) {
					SgkUserInfoUtil.update(context, "hand_teacher",
							hand_teacher);
					ManagerBroadCast
							.sendUpdateUserIdentiy(context);
				}
			}
		}
	}
}
