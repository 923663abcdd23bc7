/*
 * Opens the screen that matches a tapped push notification. It reads the NotificationBean from the
 * "sgq_notice_bean" extra and picks a target activity from the push type, and for type "1" also
 * from the item's sub-type. Most targets get the item id under a key specific to that screen. Type
 * "5", unknown types, and cases whose checks fail start nothing. A private message from the
 * contact whose conversation is open sends a refresh broadcast instead of opening a screen.
 */
package com.seltaro.crafter4Android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.seltaro.crafter4Android.activity.ActivityCourseDetail;
import com.seltaro.crafter4Android.activity.ActivityCourseNew;
import com.seltaro.crafter4Android.activity.ActivityEvent;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.activity.ActivityMsgLetterList;
import com.seltaro.crafter4Android.activity.ActivityTopicDetail;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.bean.receive.NotificationBean;
import com.seltaro.crafter4Android.bean.receive.NotificationInfo;
import com.seltaro.crafter4Android.bean.receive.UserIdentityInfo;
import com.seltaro.crafter4Android.curriculum.ActivityCurriculumDetail;
import com.seltaro.crafter4Android.homepage.activity.ActivityOfflineCourse;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCircleList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgCommentList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgReplyList;
import com.seltaro.crafter4Android.tabmy.activity.ActivityMsgTomeList;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

public class SgkNotificationReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i("onReceive", "onReceive");
		// A missing extra leaves nb null, and then nothing happens.
		NotificationBean nb=(NotificationBean) intent.getSerializableExtra("sgq_notice_bean");
		Intent noticeIntent = null;
		String type;
		if(nb!=null){
			type = nb.getPushtype();
			NotificationInfo ni = nb.getItem();
			// Each type maps to one screen; for example type "2" opens the course detail screen
			// with the item id as "course_id".
			if ("3".equals(type)) {
				noticeIntent = new Intent(context, ActivityCourseNew.class);
				noticeIntent.putExtra("cate_id", ni.getId());
			}else if("2".equals(type)){
				noticeIntent = new Intent(context, ActivityCourseDetail.class);
				noticeIntent.putExtra("course_id", ni.getId());
			}else if("10".equals(type)){
				noticeIntent = new Intent(context, ActivityCurriculumDetail.class);
				noticeIntent.putExtra("curriculum_id", ni.getId());
			}else if("11".equals(type)){
				// Type "11" opens its screen without passing any id.
				noticeIntent = new Intent(context, ActivityOfflineCourse.class);
			}else if("4".equals(type)){
				noticeIntent = new Intent(context,ActivityTopicDetail.class);
				noticeIntent.putExtra("topic_id", ni.getId());
			}else if("7".equals(type)){
				noticeIntent = new Intent(context, ActivityMain.class);
				// Type "7" opens the main screen at tab index 0.
				noticeIntent.putExtra("index", 0);
			}else if("6".equals(type)){
				noticeIntent = new Intent(context, ActivityUserHome.class);
				noticeIntent.putExtra("user_id", ni.getId());
			}else if("5".equals(type)){
				// 不跳转
			}else if("8".equals(type)){
				noticeIntent = new Intent(context, ActivityEvent.class);
				noticeIntent.putExtra("event_id", ni.getId());
				noticeIntent.putExtra("event_status", ni.getEvent_status());
			}else if("9".equals(type)){
				//进入个人主页
				if(ni!=null){
					UserIdentityInfo userinfo = ni.getUserinfo();
						if(userinfo!=null){
							if (SgkUserInfoUtil.userHasLogin(context)
									&& SgkUserInfoUtil.isUserSelf(context, userinfo.getUid())) {
								noticeIntent = new Intent(context, ActivityUserHome.class);
								noticeIntent.putExtra("user_id", userinfo.getUid());
						}	 
					}
				}
			}else if("1".equals(type)){
				String no_per_type = ni.getType();
				// Sub-types "0" to "4" pick a message list; an empty or other sub-type leaves
				// noticeIntent null.
				if (!TextUtils.isEmpty(no_per_type)) {
					if("0".equals(no_per_type)){
						//评论
						noticeIntent = new Intent(context,ActivityMsgCommentList.class);
					}else if("1".equals(no_per_type)){
						//回复
						noticeIntent = new Intent(context,ActivityMsgReplyList.class);
					}else if("2".equals(no_per_type)){
						//加我的
						noticeIntent = new Intent(context,ActivityMsgTomeList.class);
					}else if("3".equals(no_per_type)){
						//私信
						if (!TextUtils.isEmpty(CrafterApplication.cunrrentContactUserId) && CrafterApplication.cunrrentContactUserId.equals(ni.getMsgfromid())){
							// The same refresh broadcast as in the push receiver; no activity is
							// started in this case.
							Intent intentBroad = new Intent("com.seltaro.crafter4Android.BroadCastAction.PER_MSG_BROADCASE_ACTION");
							context.sendBroadcast(intentBroad);
						}else{
							noticeIntent = new Intent(context,ActivityMsgLetterList.class);								
						}
					}else if("4".equals(no_per_type)){
						//更新圈子
						noticeIntent = new Intent(context,ActivityMsgCircleList.class);
					}
				}
			}
			if(noticeIntent!=null){
				// The flag is required because an activity is being started from a receiver
				// context rather than from an Activity.
				noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(noticeIntent);
			}
		}
	}
}
