/*
 * Restores a logged-in user from the "user" preferences and then refreshes that user from the
 * server in the background. startThreadAutoLogin rebuilds the User from cached fields, queues a
 * message so the handler broadcasts the login, and starts the refresh. automaticLogin runs the
 * request on an AsyncTask and reports the outcome as a Handler message. The handler stores and
 * broadcasts fresh data after a delay, clears cookies when the server reports the session gone,
 * and retries against the login endpoint five seconds after a failed request.
 */
package com.selbemex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.selbemex.engine.UserEngine;
import com.selbemex.net.HttpClientAdapter;
import com.selbemex.pbean.User;

public class AutomaticUpdateUserInfo{
	
	private SharedPreferences sp;
	private User loginUser;
	private Context context;
	
	public AutomaticUpdateUserInfo(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}
	
	public void startThreadAutoUpdate(){
		automaticLogin("https://www.selbemex.com/index.php?m=Mob_member&a=myinfo");//自动更新用户信息
	}
	
	private final int AUTOMATIC_LOGIN_SUCCESS = 0;
	private final int AUTOMATIC_UPDATE_SUCCESS = 1;
	private final int AUTOMATIC_UPDATE_OUTMODED = 3;
	private final int AUTOMATIC_UPDATE_FAIL = 2;
	//自动登陆
	public void startThreadAutoLogin(){
		// Nothing happens unless a previous login left isOnLine set to true; any missing key comes
		// back as an empty string.
		boolean isOnLine = sp.getBoolean("isOnLine", false);
		if(isOnLine){
			loginUser = new User();
			loginUser.setUsername(sp.getString("userName", ""));
			loginUser.setUid(sp.getString("userId", ""));
			loginUser.setFans(sp.getString("userFans", ""));
			loginUser.setFollow(sp.getString("userAttent", ""));
			loginUser.setDraft(sp.getString("draft", ""));
			loginUser.setCollect(sp.getString("collect", ""));
			loginUser.setCourse(sp.getString("userPublished", ""));
			loginUser.setFace_pic(sp.getString("userPic", ""));
			loginUser.setGender(sp.getString("userGender", ""));
			loginUser.setDes(sp.getString("userDes", ""));
			loginUser.setEmail(sp.getString("email", ""));
			loginUser.setStatus(true);//登陆标记
			loginUser.setMsg("登录成功");
			// The handler was built with the constructing thread's looper, so the login broadcast
			// runs on that thread rather than here.
			handler.sendEmptyMessage(AUTOMATIC_LOGIN_SUCCESS);
			startThreadAutoUpdate();
		}
	}
	
	private final int UPDATE_INTERVAL = 5000;
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AUTOMATIC_LOGIN_SUCCESS:
				BroadcastUtils.sendLoginBroad(context, loginUser);
				break;
			case AUTOMATIC_UPDATE_SUCCESS:
				// loginUser is read when the runnable fires 2000 ms later, not when this message
				// arrives.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						BroadcastUtils.sendUpdateUserInfoBroad(context, loginUser);
					}
				}, 2000);
				break;
			case AUTOMATIC_UPDATE_OUTMODED:
				HttpClientAdapter.clearCookieStore();//更新cookieStore
				break;
			case AUTOMATIC_UPDATE_FAIL:
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						automaticLogin("https://www.selbemex.com/index.php?m=Mob_member&a=OAuth");//自动登陆用户
					}
				}, UPDATE_INTERVAL);
				break;
			default:
				break;
			}
		}
	};
	  	
	//自动登录
	public void automaticLogin(final String url) {
		new AsyncTask<String, Void, Boolean>() {
			private UserEngine userEngine;
			@Override
			protected Boolean doInBackground(String... params) {
				userEngine = BeanFactory.getImpl(UserEngine.class);
				return userEngine.requestUser(url);
			}
			@Override
			protected void onPostExecute(Boolean result) {
				// result only tells whether the request went through; a non-null user with a false
				// status and any other message sends no message at all.
				if(result){
					loginUser = userEngine.getUpdateUser();
					if(loginUser != null){
						if(loginUser.isStatus()) {
							handler.sendEmptyMessage(AUTOMATIC_UPDATE_SUCCESS);
						}else if("未登录".equals(loginUser.getMsg())){//session 过期 需重新登陆
							handler.sendEmptyMessage(AUTOMATIC_UPDATE_OUTMODED);
						}
					}
				}else{//请求失败，等五秒后自动重新登录
					handler.sendEmptyMessage(AUTOMATIC_UPDATE_FAIL);
				}
			}
		}.execute(url);
	}
}
