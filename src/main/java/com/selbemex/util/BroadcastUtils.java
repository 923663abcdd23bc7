/*
 * Keeps the cached login state in the "user" preferences, the static fields of GloableParams and
 * app-wide broadcasts in step. Logout clears the stored profile and sends a logout action. Login
 * and profile update write the same eleven profile keys, set GloableParams.userInfo, refresh the
 * unread counters and send a broadcast carrying the unread count string. Only login sets isOnLine
 * to true, the flag AutomaticUpdateUserInfo checks on the next start.
 */
package com.selbemex.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selbemex.GloableParams;
import com.selbemex.pbean.User;

public class BroadcastUtils {
	/**
	 * 发送未登录广播
	 * @param context
	 */
	public static void sendLogOutBroad(Context context){
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// isOnLine is written as false rather than removed, and each key removed below matches one
		// written by sendLoginBroad, so no profile field survives a logout.
		editor.putBoolean("isOnLine", false);//保存在线状态
		editor.remove("userName");//用户名
		editor.remove("userId");//用户uid
		editor.remove("userFans");//用户粉丝
		editor.remove("userAttent");//用户关注
		editor.remove("userPublished");//用户发布
		editor.remove("collect");//用户收藏
		editor.remove("draft");//用户草稿
		editor.remove("userPic");//用户头像
		editor.remove("userGender");//用户性别
		editor.remove("userDes");//用户个人介绍
		editor.remove("email");//用户邮箱
		// commit writes synchronously, so the preferences are already cleared when receivers of
		// the logout broadcast read them.
		editor.commit();
		GloableParams.logOutUser();
		Intent intent = new Intent();
		intent.setAction("com.selbemex.BroadCastAction.LOGOUT_ACTION");//action与接收器相同
		context.sendBroadcast(intent);
	}
	
	/**
	 * 登录成功广播
	 * @param context
	 * @param loginUser
	 */
	public static void sendLoginBroad(Context context, User loginUser){
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isOnLine", true);
		// loginUser must not be null; a null value from any getter removes that key, so a later
		// auto-login reads it back as an empty string.
		editor.putString("userName", loginUser.getUsername());
		editor.putString("userId", loginUser.getUid());
		editor.putString("draft", loginUser.getDraft());
		editor.putString("userPublished", loginUser.getCourse());
		editor.putString("collect", loginUser.getCollect());
		editor.putString("userFans", loginUser.getFans());
		editor.putString("userAttent", loginUser.getFollow());
		editor.putString("userPic", loginUser.getFace_pic());
		editor.putString("userGender", loginUser.getGender());
		editor.putString("userDes", loginUser.getDes());
		editor.putString("email", loginUser.getEmail());
		editor.commit();
		// The in-memory user and the counters are set after the commit and before the broadcast,
		// so receivers see both stores updated.
		GloableParams.userInfo = loginUser;
		initMessageCenter(loginUser);//消息中心未读消息
		Intent autoLoginIntent = new Intent();
		// The extra carries the raw string from getNew_count, possibly null, while the parsed
		// number goes to GloableParams.noReadCount.
		autoLoginIntent.putExtra("noReadCount", loginUser.getNew_count());
		autoLoginIntent.setAction("com.selbemex.BroadCastAction.LOGIN_ACTION");
		context.sendBroadcast(autoLoginIntent);
	}
	
	/**
	 * 更新用户信息
	 * @param context
	 * @param loginUser
	 */
	public static void sendUpdateUserInfoBroad(Context context, User loginUser){
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Writes the same keys as sendLoginBroad except isOnLine, and uses a different action so
		// receivers can tell a refresh from a new login.
		editor.putString("userName", loginUser.getUsername());
		editor.putString("userId", loginUser.getUid());
		editor.putString("draft", loginUser.getDraft());
		editor.putString("userPublished", loginUser.getCourse());
		editor.putString("collect", loginUser.getCollect());
		editor.putString("userFans", loginUser.getFans());
		editor.putString("userAttent", loginUser.getFollow());
		editor.putString("userPic", loginUser.getFace_pic());
		editor.putString("userGender", loginUser.getGender());
		editor.putString("userDes", loginUser.getDes());
		editor.putString("email", loginUser.getEmail());
		editor.commit();
		GloableParams.userInfo = loginUser;
		initMessageCenter(loginUser);//消息中心未读消息
		Intent autoLoginIntent = new Intent();
		autoLoginIntent.putExtra("noReadCount", loginUser.getNew_count());
		autoLoginIntent.setAction("com.selbemex.BroadCastAction.USERINFO_UPDATE");
		context.sendBroadcast(autoLoginIntent);
	}
	
	/**
	 * 消息中心未读消息
	 * @param loginUser 
	 */
	public static void initMessageCenter(User loginUser){
		// Each counter is parsed in its own try block, so bad text in one resets only that
		// counter; for example "7" gives 7, while null, "" or "7a" give 0.
		try {
			if(loginUser.getNew_count() == null){
				GloableParams.noReadCount = 0;
			}else{
				GloableParams.noReadCount = Integer.parseInt(loginUser.getNew_count());//未读消息通告
			}
		} catch (Exception e) {
			GloableParams.noReadCount = 0;
		}
		
		try {
			if(loginUser.getNew_countcomment() == null){
				GloableParams.noReadCountCom = 0;
			}else{
				GloableParams.noReadCountCom = Integer.parseInt(loginUser.getNew_countcomment());
			}
		} catch (Exception e) {
			GloableParams.noReadCountCom = 0;
		}
		
		try {
			if(loginUser.getNew_countletter() == null){
				GloableParams.noReadCountLetter = 0;
			}else{
				GloableParams.noReadCountLetter = Integer.parseInt(loginUser.getNew_countletter());
			}
		} catch (Exception e) {
			GloableParams.noReadCountLetter = 0;
		}
		
		try {
			if(loginUser.getNew_countme() == null){
				GloableParams.noReadCountMe = 0;
			}else{
				GloableParams.noReadCountMe = Integer.parseInt(loginUser.getNew_countme());
			}
		} catch (Exception e) {
			GloableParams.noReadCountMe = 0;
		}
		
		try {
			if(loginUser.getNew_countreply() == null){
				GloableParams.noReadCountReply = 0;
			}else{
				GloableParams.noReadCountReply = Integer.parseInt(loginUser.getNew_countreply());
			}
		} catch (Exception e) {
			GloableParams.noReadCountReply = 0;
		}
	}
}
