/*
 * Builds and sends the app's broadcast intents: each static method takes a Context, creates an
 * Intent for a fixed action string, limits delivery to the caller's own package with setPackage,
 * attaches the extras its receivers read under fixed keys, and calls sendBroadcast. The class
 * holds no state, and a caller invokes a method after the event it announces. Senders and
 * receivers are linked only through these action strings and extra keys, so changing one on this
 * side alone breaks the link without any error. Two of the dynamic-refresh senders also store a
 * flag through SgkUserInfoUtil after sending.
 */
package com.seltaro.crafter4Android.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.seltaro.crafter4Android.bean.receive.WxUserInfo;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifDiscussItem;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPublishInfo;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.ArrayList;

/**
 * 广播管理类，负责组织信息 并且发送广播
 *
 */
public class ManagerBroadCast {
	
	/** 用户首页课程信息刷新***/
	public static void sendUserHomeCourseInfoRefresh(Context context,String courseMake_id,String synchroninfo){
		Intent intent=new Intent("com.seltaro.crafter4Android.userhome_refresh");
		// setPackage limits delivery to receivers inside this application's package, and every
		// sender below does the same before sending.
		intent.setPackage(context.getPackageName());
		// Both extras are Strings, so receivers read them with getStringExtra; a null argument is
		// stored as a null value under the key.
		intent.putExtra("coursemake_id", courseMake_id);
		intent.putExtra("coursemake_synchroninfo", synchroninfo);
		context.sendBroadcast(intent);
	}
	
	/** 回到顶部 **/
	public static void sendScrollViewScrollToTop(Context context,String action){
		// The caller supplies the action, so one method serves any screen; a receiver must
		// register for exactly the string passed here.
		Intent intent=new Intent(action);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**  提示用户首页刷新个人信息(发布成功刷新)**/
	public static void sendUserHomeCoursePublish(Context context,String courseMake_id){
		// Action strings match exactly, including case, so receivers must use this lower-case
		// "crafter4android" prefix just as it is written.
		Intent intent=new Intent("com.seltaro.crafter4android.userhoem_course_publish");
		intent.setPackage(context.getPackageName());
		intent.putExtra("coursemake_id", courseMake_id);
		context.sendBroadcast(intent);
	}
	
	/**  提示用户首页刷新个人信息(报名成功刷新)**/
	public static void sendUserHomeCurriculumApply(Context context,String curriculum_id){
		Intent intent=new Intent("com.seltaro.crafter4android.userhoem_curriculumapply");
		intent.setPackage(context.getPackageName());
		intent.putExtra("curriculum_id", curriculum_id);
		context.sendBroadcast(intent);
	}
	
	/**  提示微信授权成功**/
	public static void sendWXAuthSuccess(Context context,WxUserInfo userinfo){
		Intent intent=new Intent("com.seltaro.crafter4Android.wx_auth_success");
		intent.setPackage(context.getPackageName());
		// putExtra has overloads for Parcelable and Serializable, so WxUserInfo must be one of
		// these for this line to compile; receivers read it back with the matching getter.
		intent.putExtra("wx_userinfo", userinfo);
		context.sendBroadcast(intent);
	}

	/**  提示微信授权失败**/
	public static void sendWXAuthFail(Context context){
		Intent intent=new Intent("com.seltaro.crafter4Android.wx_auth_fail");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/** 登录成功广播**/
	public static void sendLogin(Context context,ArrayList<SgqCateInfo> arrayList,String count,int loginScreenTag){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.login");
		mIntent.setPackage(context.getPackageName());
		// A null list is left out rather than put, so a receiver calling
		// getParcelableArrayListExtra gets null when no categories were passed.
		if (arrayList != null) {
			mIntent.putParcelableArrayListExtra("select_cates", arrayList);
		}
		// TextUtils.isEmpty is true for both null and "", so dynamic_count is only present when
		// the count has text.
		if (!TextUtils.isEmpty(count)) {
			mIntent.putExtra("dynamic_count", count);
		}
		//登录的Activity类型
		if(loginScreenTag!= -1){
			mIntent.putExtra("LOGIN_TAG", loginScreenTag);
		}
		context.sendBroadcast(mIntent);
	}
	
	/** PWD重置成功广播**/
	public static void sendResetPwd(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.reset_pwd_success");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
	/** 退出广播发送**/
	public static void sendLogout(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.logout");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
	/** CourseMake 错误广播发送**/
	public static void sendCourseMakeError(Context context,String reason){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.coursemake_erro");
		mIntent.setPackage(context.getPackageName());
		// The reason is put even when null, so the key is always present but its value may be
		// null.
		mIntent.putExtra("coursemake_error_msg", reason);
		context.sendBroadcast(mIntent);
	}
	
	/**  CourseMake 完成广播发送**/
	public static void sendCourseMakeFinish(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.coursemake_finish");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
	/** 报名 错误广播发送**/
	public static void sendCurriculumApplyError(Context context,String reason){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.curriculumapply_erro");
		mIntent.setPackage(context.getPackageName());
		// The key is spelled "curriclumapply_error_msg", and receivers must read it with exactly
		// that spelling.
		mIntent.putExtra("curriclumapply_error_msg", reason);
		context.sendBroadcast(mIntent);
	}
	
	/**  报名 完成广播发送**/
	public static void sendCurriculumApplyFinish(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.curriculumapply_finish");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
	/**  用户头像更新**/
	public static void sendUpdateUserAvater(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.user_avatar_updated");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
	/**  用户UNAME更新**/
	public static void sendUpdateUserUname(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.user_uname_updated");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}

	/** 刷新全部动态数据**/
	public static void sendRefreshDynamicDataAll(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.refesh_dynamic_data_all");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
		// Stores false only after the broadcast has been handed off; the friends variant below
		// stores true, so whichever of the two ran last decides the stored state.
		SgkUserInfoUtil.setDynamicState(context, false);
	}
	
	/** 刷新好友动态数据**/
	public static void sendRefreshDynamicDataFriends(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.refesh_dynamic_data_friends");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
		// Mirror of the call above with true, marking the friends view as the current dynamic
		// state.
		SgkUserInfoUtil.setDynamicState(context, true);
	}
	
	/** 战果墙发布成功,刷新列表**/
	public static void sendSgqPublishRefresh(Context context,SgqPublishInfo info){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.refresh_publish_sgq");
		mIntent.setPackage(context.getPackageName());
		// When info is null the broadcast still goes out, with no extras at all.
		if (info != null) {
			// Only content type "4" carries a source id. It goes under course_id when
			// isSourceCourse() is true and under event_id otherwise, so for example type "4" from
			// a course adds course_id alone.
			if ("4".equals(info.getSgq_content_type())) {
				if (info.isSourceCourse()) {
					mIntent.putExtra("course_id",info.getSourceId());	//课程ID
				}else{
					mIntent.putExtra("event_id",info.getSourceId());	//活动ID
				}
			}
			// cate_id is added for any non-null info, whatever its content type. Adding it through
			// a Bundle merged by putExtras gives receivers the same String array they would get
			// from putExtra.
			Bundle _Bundle = new Bundle();
			_Bundle.putStringArray("cate_id",info.getSgq_cate_id());
			mIntent.putExtras(_Bundle);
		}
		context.sendBroadcast(mIntent);
	}
	
	//*********************************
	//**** 课程详情,键盘弹起*******
	//*********************************
	/**
	 *  显示键盘
	 * @param context
	 * @param beanCurriculumDetailBreifDiscussItem
	 */
	public static void sendKeyboardShow(Context context,BeanCurriculumDetailBreifDiscussItem beanCurriculumDetailBreifDiscussItem){
		// This action has no package prefix, so receivers must register the bare string exactly as
		// written.
		Intent intent=new Intent("broadcase_action_curriculumdetail_showinputmethod");
		intent.setPackage(context.getPackageName());
		intent.putExtra("curriculum_detailinfo_disscussitem", beanCurriculumDetailBreifDiscussItem);
		context.sendBroadcast(intent);
	}
	
	
	/**  用户身份信息****/
	public static void sendUpdateUserIdentiy(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.user_identity_updated");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	

	/***用户辅助数据信息更新  ***/
	public static void sendUpdateUserContentInfo(Context context,String uid,int listType,String number){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.user_contentinfo_updated");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("user_id", uid);
		// listType goes in as an int and number as a String, so receivers need getIntExtra for
		// list_type and getStringExtra for list_type_totalnumber.
		mIntent.putExtra("list_type", listType);
		mIntent.putExtra("list_type_totalnumber", number);
		context.sendBroadcast(mIntent);
	}
	
	/***用户粉丝关注信息更新  ***/
	public static void sendUpdateUserFanFollowInfo(Context context,String uid,String status){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.user_fansandfollow_updated");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("user_id", uid);
		mIntent.putExtra("touser_status", status);
		context.sendBroadcast(mIntent);
	}
	
	
	/**  课程状态改变**/
	public static void sendOrderStateChanged(Context context,String state,String curriculumId,String curriculumorderid){
		// Both sendOrderStateCommented overloads also use this action, so receivers tell the cases
		// apart by the curriculum_orderstate_type extra.
		Intent mIntent = new Intent("broadcase_action_curriculumorder_statechanged");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("curriculum_id",curriculumId);
		mIntent.putExtra("curriculumorder_id", curriculumorderid);
		mIntent.putExtra("curriculum_orderstate_type",state);
		context.sendBroadcast(mIntent);
	}
	
	
	/**  课程状态改变--  从零班退出**/
	public static void sendOrderStateChangedFromZeroClass(Context context,String state,String curriculumid,String groupid){
		// Unlike sendOrderStateChanged, this action carries the group id under curriculum_groupid
		// and no order id.
		Intent mIntent = new Intent("broadcase_action_curriculumorder_statechanged_form_zero_class");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("curriculum_id",curriculumid);
		mIntent.putExtra("curriculum_groupid",groupid);
		mIntent.putExtra("curriculum_orderstate_type",state);
		context.sendBroadcast(mIntent);
	}
	
	/**  课程状态改变--  从线下班退出**/
	public static void sendOrderStateChangedFromOfflineClass(Context context,String state,String curriculumid,String groupid){
		// Same extras as the zero-class variant; only the action string differs, so each receiver
		// is chosen by action alone.
		Intent mIntent = new Intent("broadcase_action_curriculumorder_statechanged_form_offline_class");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("curriculum_id",curriculumid);
		mIntent.putExtra("curriculum_groupid",groupid);
		mIntent.putExtra("curriculum_orderstate_type",state);
		context.sendBroadcast(mIntent);
	}
	
	/**  课程申请/报名-评价 **/
	public static void sendOrderStateCommented(Context context,String curriculumId,String comment_id,String curriculumorderid,String content,String score,boolean isModify){
		// Shares the order-state action, with the state fixed to "yipingjia" and the comment
		// fields added, so one receiver handles both plain state changes and comments.
		Intent mIntent = new Intent("broadcase_action_curriculumorder_statechanged");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("curriculum_comment_id",comment_id);
		mIntent.putExtra("curriculum_commentscore", score);
		mIntent.putExtra("curriculum_commentcontent", content);
		mIntent.putExtra("curriculum_comment_is_modify", isModify);
		mIntent.putExtra("curriculum_id",curriculumId);
		mIntent.putExtra("curriculumorder_id",curriculumorderid);
		mIntent.putExtra("curriculum_orderstate_type","yipingjia");
		context.sendBroadcast(mIntent);
	}
	
	/**  课程申请/报名-评价(无评论ID)**/
	public static void sendOrderStateCommented(Context context,String curriculumId,String curriculumorderid,String content,String score,boolean isModify){
		// Identical to the overload above except that curriculum_comment_id is never put, so
		// receivers get null for that key.
		Intent mIntent = new Intent("broadcase_action_curriculumorder_statechanged");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("curriculum_commentscore", score);
		mIntent.putExtra("curriculum_commentcontent", content);
		mIntent.putExtra("curriculum_comment_is_modify", isModify);
		mIntent.putExtra("curriculum_id",curriculumId);
		mIntent.putExtra("curriculumorder_id",curriculumorderid);
		mIntent.putExtra("curriculum_orderstate_type","yipingjia");
		context.sendBroadcast(mIntent);
	}

	/** 环信账号信息获取失败**/
	public static void sendHXAccountInfoFail(Context context,String uid,String gid){
		// All the chat-account senders below use the same keys, user_id and curriculum_groupid, so
		// one receiver can read them regardless of which sender ran.
		Intent mIntent = new Intent("com.seltaro.crafter4Android.broadcase_action_curriculum_hxacountinfoget_fail");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("user_id", uid);
		mIntent.putExtra("curriculum_groupid", gid);
		context.sendBroadcast(mIntent);
	}
	
	
	/** 群信息读取成功**/
	public static void sendHXgroupinfoSuccess(Context context,String uid,String gid){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.broadcase_action_curriculum_hxgroupinfo_success");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("user_id", uid);
		mIntent.putExtra("curriculum_groupid", gid);
		context.sendBroadcast(mIntent);
	}
	
	/** 群信息读取失败**/
	public static void sendHXgropInfoFail(Context context,String uid,String gid){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.broadcase_action_curriculum_hxgroupinfo_fail");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("user_id", uid);
		mIntent.putExtra("curriculum_groupid", gid);
		context.sendBroadcast(mIntent);
	}
	
	/** 环信登录成功**/
	public static void sendHXLoginSuccess(Context context,String uid,String gid,String isBlack){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.broadcase_action_curriculum_hxlogin_success");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("user_id", uid);
		mIntent.putExtra("curriculum_groupid", gid);
		// isBlack is a String, not a boolean, so receivers read it with getStringExtra.
		mIntent.putExtra("curriculum_group_userisblack", isBlack);
		context.sendBroadcast(mIntent);
	}
	
	/** 环信登录失败**/
	public static void sendHXLoginFail(Context context,String uid,String gid){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.broadcase_action_curriculum_hxlogin_fail");
		mIntent.setPackage(context.getPackageName());
		mIntent.putExtra("user_id", uid);
		mIntent.putExtra("curriculum_groupid", gid);
		context.sendBroadcast(mIntent);
	}
	
	////////环信公共广播
	/** 环信 登录冲突 **/
	public static void sendHXLoginConflict(Context context){
		// Carries no extras; only the action tells receivers what happened.
		Intent mIntent = new Intent("com.seltaro.crafter4Android.broadcase_action_curriculum_hxloginconflict");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
	/** 环信账号移除 **/
	public static void sendHXAccountRemoved(Context context){
		Intent mIntent = new Intent("com.seltaro.crafter4Android.broadcase_action_curriculum_hxaccountremoved");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
	
	/////////LOCATION////////////
	/**  LBS城市列表更新成功 **/
	public static void sendLbsCityUpdateSuccess(Context context){
		// A plain signal with no payload, so receivers must load the city list themselves.
		Intent mIntent = new Intent("com.seltaro.crafter4Android.broadcase_action_lbs_city_list_update_success");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
	
	////////////////////发现
	public static void sendReSearch(Context context){
		// This action is upper-case and, like every other action here, is compared exactly.
		Intent mIntent = new Intent("com.seltaro.crafter4Android.BROADCASE_RESEARCH");
		mIntent.setPackage(context.getPackageName());
		context.sendBroadcast(mIntent);
	}
	
}
