/*
 * Static navigation helpers that build Intents for the app's screens, attach any string extras the
 * target reads, and launch them. Every launch goes through startActivityNormal or
 * startActivityForResultNormal, which pass the platform slide animations to a private starter. The
 * private starter climbs to the outermost parent Activity before setting the transition and
 * starting, so an embedded child Activity never launches from itself.
 */
package com.seltaro.crafter4Android.manager;

import android.app.Activity;
import android.content.Intent;

import com.seltaro.crafter4Android.activity.ActivityAboutUs;
import com.seltaro.crafter4Android.activity.ActivityCourseCommentList;
import com.seltaro.crafter4Android.activity.ActivityEditUserGender;
import com.seltaro.crafter4Android.activity.ActivityEditUserInfo;
import com.seltaro.crafter4Android.activity.ActivityEditUserNick;
import com.seltaro.crafter4Android.activity.ActivityEditUserRegion;
import com.seltaro.crafter4Android.activity.ActivityFeedback;
import com.seltaro.crafter4Android.activity.ActivityLogin;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.activity.ActivityMsgLetterDetail;
import com.seltaro.crafter4Android.activity.ActivityRegistUserInfo;
import com.seltaro.crafter4Android.activity.ActivityResetPassword;
import com.seltaro.crafter4Android.activity.ActivityTopicDetail;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetail;

public class ManagerActivity {
	/**
	 * 跳转到课程详情（当前为空实现）
	 * @param act
	 * @param courseId
	 */
	public static void go2CourseDetail(Activity act, String courseId) {
	}
	
	/**
	 * 跳转到课程详情
	 * @param act
	 * @param intent
	 */
	public static void go2CourseDetail(Activity act, Intent intent) {
		// The caller builds the Intent, including its target and extras.
		startActivityNormal(act, intent);
	}
	
	/**
	 * 选择全部 更多（当前为空实现）
	 * @param act
	 * @param bean
	 * @param requestCode
	 */
	public static final void go2CourseAllStep(Activity act, BeanCourseDetail bean, int requestCode) {
	}
	
	public static final void go2FeedBack(Activity act) {
		Intent intent = new Intent(act, ActivityFeedback.class);
		startActivityNormal(act, intent);
	}
	
	public static final void go2AboutUs(Activity act) {
		Intent intent = new Intent(act, ActivityAboutUs.class);
		startActivityNormal(act, intent);
	}
	
	public static final void go2Login(Activity act) {
		Intent intent = new Intent(act, ActivityLogin.class);
		startActivityNormal(act, intent);
	}
	
	public static final void go2ResetPasssWord(Activity act, String account, String code) {
		Intent intent = new Intent(act, ActivityResetPassword.class);
		// The target screen must read these exact key strings.
		intent.putExtra("reset_pwd_account", account);
		intent.putExtra("reset_pwd_code", code);
		startActivityNormal(act, intent);
	}
	
	public static final void go2EditInfo(Activity act) {
		Intent intent = new Intent(act, ActivityEditUserInfo.class);
		startActivityNormal(act, intent);
	}
	
	public static final void go2Main(Activity act) {
		Intent intent = new Intent(act, ActivityMain.class);
		startActivityNormal(act, intent);
	}
	
	public static final void go2MainAndPop(Activity act) {
		Intent intent = new Intent(act, ActivityMain.class);
		//清除栈中位于主页之上的activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityNormal(act, intent);
	}
	
	public static final void go2RegistEditInfo(Activity act) {
		Intent intent = new Intent(act, ActivityRegistUserInfo.class);
		startActivityNormal(act, intent);
	}
	
	public static final void go2EditUserNick(Activity act, int requestCode) {
		Intent intent = new Intent(act, ActivityEditUserNick.class);
		// The result goes to onActivityResult of the outermost parent that actually starts the
		// Activity, which is act only when act has no parent.
		startActivityForResultNormal(act, intent, requestCode);
	}
	
	public static final void go2EditUserSex(Activity act, int requestCode) {
		Intent intent = new Intent(act, ActivityEditUserGender.class);
		startActivityForResultNormal(act, intent, requestCode);
	}
	
	public static final void go2EditUserLocation(Activity act, int requestCode) {
		Intent intent = new Intent(act, ActivityEditUserRegion.class);
		startActivityForResultNormal(act, intent, requestCode);
	}
	
	public static final void go2LetterDetail(Activity act, String userid) {
		Intent intent = new Intent(act, ActivityMsgLetterDetail.class);
		// Read by the letter screen under the key user_id.
		intent.putExtra("user_id", userid);
		startActivityNormal(act, intent);
	}
	
	/**
	 * Only the slide animation and parent walk are added; the Intent is used as given.
	 */
	public static final void go2BuyMaterial(Activity act, Intent intent) {
		startActivityNormal(act, intent);
	}
	
	public static final void go2BuyOpus(Activity act, Intent intent) {
		startActivityNormal(act, intent);
	}
	
	public static final void go2CourseComment(final Activity act, final String courseID) {
        Intent intent = new Intent(act, ActivityCourseCommentList.class);
        intent.putExtra("course_id", courseID);
        startActivityNormal(act, intent);
    }

    public static final void go2TopicDetial(Activity act, final String topicID) {
        Intent intent = new Intent(act, ActivityTopicDetail.class);
        intent.putExtra("topic_id", topicID);
        startActivityNormal(act, intent);
    }
	
	//*********************************************************************
	//***********                                                *********
	//***********                 跳转公用方法                     *********
	//***********                                                *********
	//*********************************************************************
	
	public static void startActivityNormal(Activity act, Intent intent) {
		// Every normal launch uses the platform left-slide enter and right-slide exit animations.
		startActivity(android.R.anim.slide_in_left, android.R.anim.slide_out_right, intent, act);
	}
	
	public static void startActivityForResultNormal(Activity act, Intent intent, int requestCode) {
		startActivityFroResult(android.R.anim.slide_in_left, android.R.anim.slide_out_right, intent, act, requestCode);
	}
	
	private static final void startActivityFroResult(int enterAnim, int exitAnim, Intent intent, Activity act, int requestCode) {
		// Loops until getParent returns null, so even a deeply nested child resolves to the top
		// Activity.
		while(act.getParent() != null) {
			act = act.getParent();
		}
		
		act.overridePendingTransition(enterAnim, exitAnim);
		act.startActivityForResult(intent, requestCode);
	}
	
	private static final void startActivity(int enterAnim, int exitAnim, Intent intent, Activity act) {
		// Same parent walk as the for-result variant, so both paths launch from the same Activity.
		while(act.getParent() != null) {
			act = act.getParent();
		}
		
		act.overridePendingTransition(enterAnim, exitAnim);
		act.startActivity(intent);
	}
}
