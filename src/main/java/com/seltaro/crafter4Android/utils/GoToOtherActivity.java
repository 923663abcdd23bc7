/*
 * Turns navigation requests into Android Intents and launches the matching screen or background
 * service. Most methods put the caller's values into named extras and hand the Intent to
 * ActivityHandover.startActivity or startActivityForResult. The receiving screen must read the
 * same key strings, so renaming a key on either side breaks the hand-off. The share overloads
 * serialise a SnsShareInfo into a Bundle and slide in from the bottom. The course-making and
 * class-application launchers pick a slide direction and can finish the caller. The classroom chat
 * flow first asks the IM tribe service whether the user belongs to the group, joins it if not, and
 * opens the chat only from the async callback.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.actiivtytoh5.ActivityAgreementH5;
import com.seltaro.crafter4Android.actiivtytoh5.ActivityCurriculumSpecial;
import com.seltaro.crafter4Android.actiivtytoh5.ActivityTopicDetailH5;
import com.seltaro.crafter4Android.activity.ActivityClassQcode;
import com.seltaro.crafter4Android.activity.ActivityCourseCommentList;
import com.seltaro.crafter4Android.activity.ActivityCourseDetail;
import com.seltaro.crafter4Android.activity.ActivityCourseNew;
import com.seltaro.crafter4Android.activity.ActivityEvent;
import com.seltaro.crafter4Android.activity.ActivityEventList;
import com.seltaro.crafter4Android.activity.ActivityExpert;
import com.seltaro.crafter4Android.activity.ActivityLogin;
import com.seltaro.crafter4Android.activity.ActivityMsgLetterDetail;
import com.seltaro.crafter4Android.activity.ActivityOpusList;
import com.seltaro.crafter4Android.activity.ActivityRank;
import com.seltaro.crafter4Android.activity.ActivityRankCourse;
import com.seltaro.crafter4Android.activity.ActivityRegist;
import com.seltaro.crafter4Android.activity.ActivityTabDiscover;
import com.seltaro.crafter4Android.activity.ActivityTabMarket;
import com.seltaro.crafter4Android.activity.ActivityTopic;
import com.seltaro.crafter4Android.activity.ActivityTopicDetail;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.activity.ActivityUserList;
import com.seltaro.crafter4Android.activity.ActivityWebView;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityTabMarketTopic;
import com.seltaro.crafter4Android.bean.receive.BeanHomeAdv;
import com.seltaro.crafter4Android.course.activity.ActivityChargeCourseDetail;
import com.seltaro.crafter4Android.course.activity.ActivityFreeVideoCommentList;
import com.seltaro.crafter4Android.course.activity.ActivityFreeVideoCourseDetail;
import com.seltaro.crafter4Android.course.activity.ActivityVipVideoCourse;
import com.seltaro.crafter4Android.curriculum.ActivityCurriculumComment;
import com.seltaro.crafter4Android.curriculum.ActivityCurriculumDetail;
import com.seltaro.crafter4Android.curriculum.ActivityCurriculumLbsClassDetailMap;
import com.seltaro.crafter4Android.homepage.activity.ActivityOfflineCourse;
import com.seltaro.crafter4Android.curriculum.ActivitySelectCity;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumApply;
import com.seltaro.crafter4Android.curriculum.service.HXLoginService;
import com.seltaro.crafter4Android.flashSale.ActivityFlashWebFrame;
import com.seltaro.crafter4Android.homepage.activity.ActivityBuyVip;
import com.seltaro.crafter4Android.make.activity.ActivityCourseMakeTitle;
import com.seltaro.crafter4Android.make.dao.domain.UserCourse;
import com.seltaro.crafter4Android.make.services.CourseSynchronService;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.services.LogUploadService;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqPublish;
import com.seltaro.crafter4Android.shop.activity.ActivityCrowdFundingOrderFO;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumGoodsOrderFill;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumLessonOrderFill;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderMyOrderDetail;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderResult;
import com.seltaro.crafter4Android.shop.activity.ActivityCurriculumOrderViewOrder;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderCustomService;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderFill;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.sns.SnsShareActivity;
import com.seltaro.crafter4Android.sns.SnsShareInfo;

import java.util.List;

/**
 * 跳转到其他Activity的工具帮助类
 * 
 */
public class GoToOtherActivity {

	/**
	 * Full share launcher: it tidies the name and content, picks the title through getShareTitle,
	 * and packs all eight values into one SnsShareInfo for SnsShareActivity.
	 */
	public static void goToShare(Activity act, String sharePicUrl,
			String shareWebUrl, String courseQaName, int shareType,
			String content, String share_val, String type, String price) {
		// TextUtils.isEmpty is true for both null and "", so null or empty text is passed through
		// as is, and only non-empty text is trimmed. For example, "  Scarf  " becomes "Scarf" and
		// null stays null.
		courseQaName = TextUtils.isEmpty(courseQaName) ? courseQaName : courseQaName.trim();
		content = TextUtils.isEmpty(content) ? content : content.trim();
		Intent intent = new Intent(act, SnsShareActivity.class);
		// The title depends on type. With type "courseTopic" and name "Scarf" the title is
		// "Scarf". With any other type, such as "opus", the name is replaced by the fixed default
		// literal. The name itself is still passed unchanged as the fourth constructor argument.
		SnsShareInfo ssi = new SnsShareInfo(
				getShareTitle(type, courseQaName), sharePicUrl, shareWebUrl,
				courseQaName, shareType, content, share_val, type, price);
		Bundle b = new Bundle();
		// SnsShareActivity reads its data from this key, so the literal must match on both sides.
		// putSerializable compiles here, which means SnsShareInfo is Serializable.
		b.putSerializable("INTENT_KEY_SNS_INFO", ssi);
		intent.putExtras(b);
		act.startActivity(intent);
		// overridePendingTransition must follow startActivity to affect that launch; it replaces
		// the default animation with a slide up from the bottom.
		act.overridePendingTransition(R.anim.sgk_slide_in_bottom_open,
				R.anim.sgk_slide_out_bottom_close);
	}
	
	/**
	 * Returns courseQaName unchanged only for the three listed type values, and returns the fixed
	 * default literal for every other type. The constant-first equals calls mean a null type does
	 * not throw; it simply falls into the default branch. A null courseQaName is returned as null
	 * when the type matches.
	 */
	public static String getShareTitle(String type,String courseQaName){
		if (!"tbItemDetail".equals(type)&&!"shijiTopic".equals(type)&&!"courseTopic".equals(type)) {
			courseQaName="手工客";
		}
		return courseQaName;
	}

	/**
	 * Same launch sequence as the full share, but with the six-argument SnsShareInfo constructor.
	 * It does no trimming and no title selection.
	 */
	public static void goToShare(Activity act, String sharePicUrl,
			String subject, String content, String price, String share_val,
			String type) {
		Intent intent = new Intent(act, SnsShareActivity.class);
		SnsShareInfo ssi = new SnsShareInfo(sharePicUrl, subject, content,
				price, share_val, type);
		Bundle b = new Bundle();
		b.putSerializable("INTENT_KEY_SNS_INFO", ssi);
		intent.putExtras(b);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.sgk_slide_in_bottom_open,
				R.anim.sgk_slide_out_bottom_close);
	}

	/**
	 * Five-field variant without price. Apart from the constructor used, the steps match the
	 * overload above.
	 */
	public static void goToShare(Activity act, String sharePicUrl,
			String subject, String content, String share_val, String type) {
		Intent intent = new Intent(act, SnsShareActivity.class);
		SnsShareInfo ssi = new SnsShareInfo(sharePicUrl, subject, content,
				share_val, type);
		Bundle b = new Bundle();
		b.putSerializable("INTENT_KEY_SNS_INFO", ssi);
		intent.putExtras(b);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.sgk_slide_in_bottom_open,
				R.anim.sgk_slide_out_bottom_close);
	}

	/**
	 * The title is always the fixed default literal, whatever is being shared. Note the argument
	 * order: subject is passed last to the constructor, after shareType, and not in the position
	 * it holds in this method's own signature.
	 */
	public static void goToShare(Activity act, String sharePicUrl,
			String shareWebUrl, String subject, String courseQaName,
			int shareType) {
		Intent intent = new Intent(act, SnsShareActivity.class);
		SnsShareInfo ssi = new SnsShareInfo("手工客", sharePicUrl, shareWebUrl,
				courseQaName, shareType, subject);
		Bundle b = new Bundle();
		b.putSerializable("INTENT_KEY_SNS_INFO", ssi);
		intent.putExtras(b);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.sgk_slide_in_bottom_open,
				R.anim.sgk_slide_out_bottom_close);
	}

	/**
	 * 自定义分享title
	 * 
	 * @param act
	 * @param shareTitle
	 * @param sharePicUrl
	 * @param shareWebUrl
	 * @param subject
	 * @param courseQaName
	 * @param shareType
	 */
	public static void goToShare(Activity act, String shareTitle,
			String sharePicUrl, String shareWebUrl, String subject,
			String courseQaName, int shareType) {
		// Uses the same constructor shape as the previous overload, but the caller's shareTitle
		// replaces the fixed default.
		Intent intent = new Intent(act, SnsShareActivity.class);
		SnsShareInfo ssi = new SnsShareInfo(shareTitle, sharePicUrl,
				shareWebUrl, courseQaName, shareType, subject);
		Bundle b = new Bundle();
		b.putSerializable("INTENT_KEY_SNS_INFO", ssi);
		intent.putExtras(b);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.sgk_slide_in_bottom_open,
				R.anim.sgk_slide_out_bottom_close);
	}

	public static void goToRegist(Activity act, int register_tag) {
		// register_tag is forwarded under "REGISTER_TAG" as an int. No other registration state is
		// passed.
		Intent intent = new Intent(act, ActivityRegist.class);
		intent.putExtra("REGISTER_TAG", register_tag);
		ActivityHandover.startActivity(act, intent);
	}

	/** 进入登录界面 */
	public static void goToLogin(Activity act) {
		Intent intent = new Intent(act, ActivityLogin.class);
		ActivityHandover.startActivity(act, intent);
	}

	/** 进入登录界面 带有跳入目的标记 */
	public static void goToLogin(Activity act, int tag) {
		Intent intent = new Intent(act, ActivityLogin.class);
		// The int goes under "LOGIN_TAG". The one-argument goToLogin starts the same screen
		// without this extra.
		intent.putExtra("LOGIN_TAG", tag);
		ActivityHandover.startActivity(act, intent);
	}

	/** 进入用户个人主页 */
	public static void goToUserHome(Activity act, String userId) {
		// A null or empty id shows a toast and stops, so the profile screen never opens without a
		// user id.
		if (TextUtils.isEmpty(userId)) {
			ToastUtil.show(act, R.string.sgk_user_may_delete);
		} else {
			// The analytics event is recorded only on the branch that actually navigates, and it
			// uses the application context rather than the activity.
			MobclickAgent.onEvent(CrafterApplication.getContext(),"user_home");
			Intent intent = new Intent(act, ActivityUserHome.class);
			intent.putExtra("user_id", userId);
			ActivityHandover.startActivity(act, intent);
		}

	}
	/** 进入用户个人主页 */
	public static void goToUserHome(Activity act, String userId,int index) {
		if (TextUtils.isEmpty(userId)) {
			ToastUtil.show(act, R.string.sgk_user_may_delete);
		} else {
			MobclickAgent.onEvent(CrafterApplication.getContext(),"user_home");
			Intent intent = new Intent(act, ActivityUserHome.class);
			intent.putExtra("user_id", userId);
			// Same as the two-argument version, plus an int under "user_home_index" that is
			// forwarded unchanged.
			intent.putExtra("user_home_index", index);
			ActivityHandover.startActivity(act, intent);
		}

	}

	/** 进入用户关注或者粉丝列表 */
	public static void goToUserList(Activity act, String userId,int USERLIST_TYPE) {
		// Unlike goToUserHome, there is no empty-id check here, so a null userId reaches the list
		// screen as is.
		Intent intent = new Intent(act, ActivityUserList.class);
		intent.putExtra("list_type", USERLIST_TYPE);
		intent.putExtra("user_id", userId);
		ActivityHandover.startActivity(act, intent);

	}

	/** 进入当前用户的个人主页 */
	public static void goToUserHome(Activity act) {
		// Reads the stored id of the logged-in user. If it is empty, the toast branch of
		// goToUserHome handles it and no screen opens.
		String id = SgkUserInfoUtil.getUserId(act);
		goToUserHome(act, id);
	}

	/** 进入用户的我的课程界面 */
	public static void goToCoursePublish(Activity act, String COURSEMAKE_ID,
			boolean isFromUserHome) {
		// When the caller came from the user's own home page, no new activity is started. Two
		// broadcasts instead refresh the existing course list and close the course-making screens.
		// Otherwise a fresh home page opens carrying coursemake_id.
		if (isFromUserHome) {
			//如果是从个人主页跳入的，直接发送消息更新我的课程列表
			ManagerBroadCast.sendUserHomeCoursePublish(act, COURSEMAKE_ID);
			//关闭手工课的界面
			ManagerBroadCast.sendCourseMakeFinish(act);
		} else {
			String id = SgkUserInfoUtil.getUserId(act);
			// With no logged-in user id, the non-broadcast branch does nothing at all, with no
			// toast and no login prompt.
			if (!TextUtils.isEmpty(id)) {
				Intent intent = new Intent(act, ActivityUserHome.class);
				intent.putExtra("user_id", id);
				intent.putExtra("coursemake_id", COURSEMAKE_ID);
				ActivityHandover.startActivity(act, intent);
			}
		}
	}
		
	/** 进入用户的我的课程界面 并保存 */
	public static void goToCourseDraftSave(Activity act, String COURSEMAKE_ID) {
		// An empty id makes the whole call a no-op. Otherwise the draft sync service is started
		// with "no", meaning unpublished, before the broadcast that closes the course-making
		// screens.
		if(!TextUtils.isEmpty(COURSEMAKE_ID)){
			synchonCourse(act, COURSEMAKE_ID, "no");
			//关闭手工课的界面
			ManagerBroadCast.sendCourseMakeFinish(act);
		}
	}
	
	/**
	 * 
	 * @param act
	 * @param courseID 课程id
	 * @param course 草稿课程
	 * @param clazz 要跳入的界面 一般是课程标题界面 也可能是任务详情界面
	 * @param finishCurrent 是否关闭当前界面
	 * @param isFromUserHome 是否从我的课程界面跳入
	 * @param isPositiveSequence 是否是正序跳入 例如 先主页 后标题 随即为正序 跳入时 切换效果为 从右到左
	 */
	public static void startCourseMakeActivity(Activity act,String courseID,UserCourse course,Class clazz,boolean finishCurrent
			,boolean isFromUserHome,boolean isPositiveSequence){
		// The course id is required; without it nothing starts and the current screen is not
		// finished. The draft course object is optional and is added only when non-null.
		if(!TextUtils.isEmpty(courseID)){
			Intent intent = new Intent(act, clazz);
			intent.putExtra("coursemake_id", courseID);
			intent.putExtra("is_task_from_userhome", isFromUserHome);
			if(course != null){
				intent.putExtra("coursemake_course", course);
			}
			act.startActivity(intent);
			// A forward move slides the new screen in from the right and the old one out to the
			// left. The backward case mirrors this, so editors can step back and forth through the
			// making flow.
			if (isPositiveSequence) {
				act.overridePendingTransition(R.anim.sgk_slide_in_right_open,
						R.anim.sgk_slide_out_left_close);
			}else{
				act.overridePendingTransition(R.anim.sgk_slide_in_left_open,
						R.anim.sgk_slide_out_right_close);
			}
			// Finishing comes after startActivity and the transition override, so the current
			// screen closes only once its replacement has been launched with the chosen animation.
			if(finishCurrent){
				act.finish();
			}
		}
	}
	/**
	 * 
	 * @param act
	 * @param courseID 课程id
	 * @param course 草稿课程
	 * @param clazz 要跳入的界面 一般是课程标题界面 也可能是任务详情界面
	 * @param finishCurrent 是否关闭当前界面
	 * @param isFromUserHome 是否从我的课程界面跳入
	 */
	public static void startCourseMakeActivity(Activity act,String courseID,UserCourse course,Class clazz,boolean finishCurrent
			,boolean isFromUserHome){
		// Shorthand that always uses the forward, right-to-left transition.
		startCourseMakeActivity(act, courseID, course, clazz, finishCurrent, isFromUserHome, true);
	}
	/** 跳转到登录界面 */
	public static void go2Login(Activity act) {
		// Same launch as the one-argument goToLogin; both forms are in use.
		Intent intent = new Intent(act, ActivityLogin.class);
		ActivityHandover.startActivity(act, intent);
	}

	/** 进入手工课标题界面 */
	public static void goToEditCourse(Context context, String hand_id,
			boolean isPublished, boolean isRepeatEditTask) {
		// context is cast to Activity, so callers must pass an Activity or the cast throws
		// ClassCastException. An empty hand_id shows a literal toast instead of opening the
		// editor.
		if (!TextUtils.isEmpty(hand_id)) {
			Intent intent = new Intent(context, ActivityCourseMakeTitle.class);
			intent.putExtra("coursemake_id", hand_id);
			intent.putExtra("coursemake_edit_publish", isPublished);
			intent.putExtra("coursemake_repeatedit", isRepeatEditTask);
			ActivityHandover.startActivity((Activity) context, intent);
		} else {
			ToastUtil.show(context, "缺少参数！！");
		}

	}

	/** 跳转到发布教程界面 */
	public static void gotoPublishCourse(Activity act, boolean isFromUserHome) {

		// A new course can only be started while logged in. Otherwise the user sees an error toast
		// and is sent to the login screen in the same call.
		if (SgkUserInfoUtil.userHasLogin(act)) {
			Intent intent = new Intent(act, ActivityCourseMakeTitle.class);
			intent.putExtra("is_task_from_userhome", isFromUserHome);
			ActivityHandover.startActivity(act, intent);
		} else {
			ToastUtil.show(act, R.string.sgk_coursemake_error_nologin);
			goToLogin(act);
		}
	}

	/**
	 * 系统跟课程相关的操作
	 * 
	 * @param context
	 *            上下文
	 * @param courseID
	 *            课程id
	 * @param synchronType
	 *            操作的类型 发布课程为 "yes" 不发布为 "no"
	 */
	public static void synchonCourse(Context context, String courseID, String synchronType) {
		// Only the exact values "yes" (publish) and "no" (save draft) are accepted; the match is
		// case-sensitive, so "Yes" is rejected. Rejected values and empty ids are dropped silently
		// with no service start.
		if (!TextUtils.isEmpty(courseID)
				&& ("yes".equals(synchronType) || "no"
						.equals(synchronType))) {
			Intent intent = new Intent(context, CourseSynchronService.class);
			intent.putExtra("coursemake_id", courseID);
			intent.putExtra("coursemake_release", synchronType);
			context.startService(intent);
		}
	}
	/**
	 * 
	 * @param context
	 * @param courseID 课程id
	 */
	public static void deleteCourse(Context context, String courseID) {
		if (!TextUtils.isEmpty(courseID)) {
			// The same sync service handles deletion. Here the delete flag replaces the release
			// value that synchonCourse sends.
			Intent intent = new Intent(context, CourseSynchronService.class);
			intent.putExtra("coursemake_id", courseID);
			intent.putExtra("coursemake_delete_draft", true);
			context.startService(intent);
		}
	}

	/**
	 * 跳到课程详情界面
	 * 
	 * @param activity
	 *            跳转界面的上下文
	 * @param courseID
	 *            课程编号
	 */
	public static void go2CourseDetail(Activity activity, String courseID) {
		// An empty id is only logged and the method returns, so the caller gets no visible
		// feedback.
		if (TextUtils.isEmpty(courseID)) {
			LogUtil.e("", "course id is null");
			return;
		}
		Intent intent = new Intent(activity, ActivityCourseDetail.class);
		intent.putExtra("course_id", courseID);
		ActivityHandover.startActivity(activity, intent);
	}

	public static void gotoOrderFill(Activity act, String courseID, String GOOD_TYPE) {
		// No id check here: whatever is passed, even null, reaches the order form under "hand_id"
		// and "gtype".
		Intent intent = new Intent(act, ActivityOrderFill.class);
		intent.putExtra("gtype", GOOD_TYPE);
		intent.putExtra("hand_id", courseID);
		ActivityHandover.startActivity(act, intent);
	}

	/**
	 * 跳转到作品详情
	 * 
	 * @param act
	 * @param request_code
	 *            请求码
	 * @param pos
	 *            需要回传的参数 回显时要更新的item位置
	 * @param circle_item_id
	 *            动态id 用于请求数据
	 * @param title_res_id
	 *            标题
	 */
	public static void gotoOpusDetail(Activity act, int request_code, int pos, String circle_item_id, int title_res_id) {
		Intent intent = new Intent(act, ActivitySgqDetailNew.class);
		intent.putExtra("isOpus", true);
		intent.putExtra("title", title_res_id);
		intent.putExtra("pos", pos);
		intent.putExtra("item_id", circle_item_id);
		// Started for result, so the caller's onActivityResult receives request_code. pos travels
		// with the request, which lets the result be matched back to a list row. "isOpus" true
		// tells the shared detail screen it is showing an opus.
		ActivityHandover.startActivityForResult(act, intent, request_code);
	}
	/** 
	 * 跳转到交流圈详情 不需要回调
	 * @param act
	 * @param circle_item_id 帖子id
	 */
	public static void gotoSgqDetail(Activity act, String circle_item_id) {
		// Opens the same detail screen as gotoOpusDetail but with no "isOpus" flag, no title and
		// no result request.
		Intent intent = new Intent(act, ActivitySgqDetailNew.class);
		intent.putExtra("item_id", circle_item_id);
		ActivityHandover.startActivity(act, intent);
	}

	/**
	 * 跳转到发布作品 或者 交流圈帖子
	 * 
	 * @param act
	 *            上下文
	 * @param isOpus
	 *            跳转类型：是作品 or 交流圈帖子
	 * @param isSourceCourse
	 *            是否是从课程跳转过来的
	 * @param opusSourceId
	 *            如果从课程跳入 需要课程的 hand_id
	 */
	public static void gotoPublishCircle(Activity act, boolean isOpus,
			boolean isSourceCourse, String opusSourceId) {
		Intent intent = new Intent(act, ActivitySgqPublish.class);
		// The three extras are added only for an opus. For a circle post, isSourceCourse and
		// opusSourceId are ignored even if set.
		if (isOpus) {
			intent.putExtra("isOpus", isOpus);
			intent.putExtra("isSourceCourse", isSourceCourse);
			intent.putExtra("opusSourceId", opusSourceId);
		}
		ActivityHandover.startActivity(act, intent);
	}
	/**
	 * 跳入到web界面
	 * @param act
	 * @param url 网址
	 * @param title 网页内容显示title 可空
	 */
	public static void gotoWebView(Activity act,String url,String title){
		Intent intent = new Intent(act, ActivityWebView.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// An empty title still goes in under "title", together with "hidde_top" true. The web
		// screen therefore gets both the empty value and the flag.
		if (TextUtils.isEmpty(title)) {
			intent.putExtra("hidde_top", true);//当标题为空时 隐藏界面顶部的title区域
		}
		ActivityHandover.startActivity(act, intent);
	}
	
	/**
	 * 跳入到web界面
	 * @param act
	 * @param url 网址
	 * @param title 网页内容显示title 可空
	 */
	public static void gotoWebViewWithShare(Activity act,String url,String title){
		Intent intent = new Intent(act, ActivityWebView.class);
		// Identical to gotoWebView apart from the "needShare" flag.
		intent.putExtra("needShare", true);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		if (TextUtils.isEmpty(title)) {
			intent.putExtra("hidde_top", true);//当标题为空时 隐藏界面顶部的title区域
		}
		ActivityHandover.startActivity(act, intent);
	}
	
	/**
	 * 根据id跳入专题web界面
	 * @param act
	 * @param id 
	 */
	public static void  gotoSpecailWebView(Activity act,String id){
		Intent intent = new Intent(act, ActivityCurriculumSpecial.class);
		// The topic id is forwarded under the upper-case key "ID" with no empty check.
		intent.putExtra("ID", id);
		ActivityHandover.startActivity(act, intent);
	}
	
	
	
	/**
	 * 	跳入活动详情页
	 * @param act
	 * @param event_id 活动id
	 * @param event_status 从滚动图进入时为 is_expired值 否则为event_status
	 */
	public static void gotoEvent(Activity act,String event_id, String event_status){
		Intent intent = new Intent(act, ActivityEvent.class);
		intent.putExtra("event_id", event_id);
		intent.putExtra("event_status", event_status);
		ActivityHandover.startActivity(act, intent);
	}

	/** 进入话题详情 */
	public static void go2TopicDetail(Context context, String id) {
		// Needs an Activity behind the Context because of the cast; the topic id is not checked.
		Intent intent = new Intent(context, ActivityTopicDetail.class);
		intent.putExtra("topic_id", id);
		ActivityHandover.startActivity((Activity) context, intent);
	}
	
	/** 进入聊天对话框 */
	public static void go2ChatActivity(Context context, String uid, String subject,
									   String orider_uname, String mobile, String order_sn,
									   String add_time, String order_status) {
		// All chat overloads open the same letter screen keyed by "user_id" and differ only in
		// which order fields they add. This overload does not forward its mobile parameter.
		Intent intent = new Intent(context, ActivityMsgLetterDetail.class);
		intent.putExtra("user_id", uid);
		intent.putExtra("subject", subject);
		intent.putExtra("orider_uname", orider_uname);
		intent.putExtra("order_sn", order_sn);
		intent.putExtra("add_time", add_time);
		intent.putExtra("order_status", order_status);
		ActivityHandover.startActivity((Activity) context, intent);
	}
	
	/** 进入聊天对话框 */
	public static void go2ChatActivity(Context context, String uid, String subject,
			String orider_uname, String mobile, String order_sn,
			String add_time, String order_status, String curriculum_come_from, String[] contact_way) {
		// Extends the eight-argument overload with mobile, where the order came from, and the
		// contact_way String array.
		Intent intent = new Intent(context, ActivityMsgLetterDetail.class);
		intent.putExtra("user_id", uid);
		intent.putExtra("subject", subject);
		intent.putExtra("orider_uname", orider_uname);
		intent.putExtra("order_sn", order_sn);
		intent.putExtra("mobile", mobile);
		intent.putExtra("add_time", add_time);
		intent.putExtra("order_status", order_status);
		intent.putExtra("curriculum_come_from", curriculum_come_from);
		intent.putExtra("contact_way", contact_way);
		ActivityHandover.startActivity((Activity) context, intent);
	}
	
	/** 进入聊天对话框 */
	public static void go2ChatActivity(Context context, String uid) {
		// Minimal chat entry point: only the peer's user id is sent.
		Intent intent = new Intent(context, ActivityMsgLetterDetail.class);
		intent.putExtra("user_id", uid);
		ActivityHandover.startActivity((Activity) context, intent);
	}

	public static void go2OpusList(Context context, String hand_id) {
		Intent intent = new Intent(context, ActivityOpusList.class);
		// hand_id is sent under "course_id", the key the opus list reads.
		intent.putExtra("course_id", hand_id);
		ActivityHandover.startActivity((Activity) context, intent);
	}
	public static void go2CommentList(Context context, String hand_id,String uid) {
		// Both the course id and a user id are forwarded to the comment list.
		Intent intent = new Intent(context, ActivityCourseCommentList.class);
		intent.putExtra("course_id", hand_id);		
		intent.putExtra("user_id", uid);	
		ActivityHandover.startActivity((Activity) context, intent);
	}
	public static void go2ClassCommentList(Context context, String class_id) {
		Intent intent = new Intent(context, ActivityFreeVideoCommentList.class);
		// Free-video comments are keyed by "class_id", not "course_id".
		intent.putExtra("class_id", class_id);	
		ActivityHandover.startActivity((Activity) context, intent);
	}
	/** 进入聊天对话框 */
	public static void go2ChatActivity(Activity act, String uid,
			String uname) {
		Intent intent = new Intent(act, ActivityMsgLetterDetail.class);
		intent.putExtra("user_id", uid);
		// Adds the peer's display name under "user_name" next to the id.
		intent.putExtra("user_name", uname);
		ActivityHandover.startActivity(act, intent);
	}

	/** 进入教程排行榜界面 */
	public static void go2WeekRankCourse(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, ActivityRankCourse.class);
		// The rank screen gets a fixed title literal and the fixed rank id "w", so this entry
		// always opens the same ranking.
		intent.putExtra("rank_key_title", "人气最好教程");
		intent.putExtra("rank_key_id", "w");
		ActivityHandover.startActivity(act, intent);
	}

	/**
	 * 
	 * @param act
	 * @param curriculumApplyInfo 申请的教程基本信息
	 * @param clazz 跳入的activity
	 * @param isFromUserHome 是否从用户个人主页跳入
	 * @param finishCurrent 是否关闭当前界面
	 * @param isPositiveSequence 是否是正序跳入 切换效果为 从右->左 
	 */
	public static void startCurriculumApplyActivity(Activity act,
			BeanCurriculumApply curriculumApplyInfo, Class clazz,boolean isFromUserHome,boolean finishCurrent,boolean isPositiveSequence){
		Intent intent = new Intent(act, clazz);
		// A null application bean shows an error toast and nothing starts. Otherwise the flow
		// matches startCourseMakeActivity: start, pick the slide direction, then optionally
		// finish.
		if (curriculumApplyInfo != null) {
			intent.putExtra("curriculum_applyinfo", curriculumApplyInfo);
			intent.putExtra("is_task_from_userhome", isFromUserHome);
			act.startActivity(intent);
			if (isPositiveSequence) {
				act.overridePendingTransition(R.anim.sgk_slide_in_right_open,
						R.anim.sgk_slide_out_left_close);
			}else{
				act.overridePendingTransition(R.anim.sgk_slide_in_left_open,
						R.anim.sgk_slide_out_right_close);
			}
			if(finishCurrent){
				act.finish();
			}
		} else {
			ToastUtil.show(act, R.string.sgk_curriculumapply_error_parameter_null);
		}
		
	}
	
	/** 进入用户的开课信息界面 */
	public static void goToCurriculumMake(Activity act, String CURRICULUM_ID,
			boolean isFromUserHome) {
		// Mirrors goToCoursePublish for class applications. From the home page it refreshes
		// through broadcasts; otherwise it opens the user's home carrying curriculum_id, and only
		// when a user id exists.
		if (isFromUserHome) {
			//如果是从个人主页跳入的，直接发送消息更新开课列表
			ManagerBroadCast.sendUserHomeCurriculumApply(act, CURRICULUM_ID);
			//关闭开课申请的界面
			ManagerBroadCast.sendCurriculumApplyFinish(act);
		} else {
			String id = SgkUserInfoUtil.getUserId(act);
			if (!TextUtils.isEmpty(id)) {
				Intent intent = new Intent(act, ActivityUserHome.class);
				intent.putExtra("user_id", id);
				intent.putExtra("curriculum_id", CURRICULUM_ID);
				ActivityHandover.startActivity(act, intent);
			}
		}
	}
	/**专题协议*/
	public static void gotoAgreement(Activity act,String url) {
		Intent intent = new Intent(act,ActivityAgreementH5.class);
		// The key comes from a constant on the target class, so sender and receiver cannot drift
		// apart.
		intent.putExtra(ActivityAgreementH5.HTTP_PR, url);
		ActivityHandover.startActivity(act, intent);
	}
	/**专题协议*/
	public static void gotoAgreement(Activity act, String url, String live) {
		Intent intent = new Intent(act, ActivityAgreementH5.class);
		intent.putExtra(ActivityAgreementH5.HTTP_PR, url);
		// Same as the one-argument agreement launch plus a "HJLive" string.
		intent.putExtra("HJLive", live);
		ActivityHandover.startActivity(act, intent);
	}
	/**购买会员*/
	public static void gotoBuyVip(Activity act) {
		Intent intent = new Intent(act, ActivityBuyVip.class);
		ActivityHandover.startActivity(act, intent);
	}
	/**购买会员 需要返回结果*/
	public static void gotoResultBuyVip(Activity act, int request_code) {
		Intent intent = new Intent(act, ActivityBuyVip.class);
		// Result variant: the caller's onActivityResult receives request_code after the purchase
		// screen closes.
		ActivityHandover.startActivityForResult(act, intent, request_code);
	}
	/**启动众筹订单填写界面*/
	public static void gotoCrowdFundingOrderFO(Activity act,
			String id,String key) {
		Intent intent = new Intent(act, ActivityCrowdFundingOrderFO.class);
		// id and key are forwarded unchecked under "id" and "key".
		intent.putExtra("id", id);
		intent.putExtra("key", key);
		ActivityHandover.startActivity(act, intent);
	}
	
	
	/**启动课程规格订单填写界面*/
	public static void gotoCurriculumLessonsOrderFill(Activity act,
			String class_id) {
		Intent intent = new Intent(act, ActivityCurriculumLessonOrderFill.class);
		// Plain form without a chosen spec; the overload below also sends price, name and index.
		intent.putExtra("curriculum_id", class_id);
		ActivityHandover.startActivity(act, intent);
	}
	/**启动课程规格订单填写界面 带 价格 名称 */
	public static void gotoCurriculumLessonsOrderFill(Activity act,
			String class_id,String price,String name,int comboIndex) {
		Intent intent = new Intent(act, ActivityCurriculumLessonOrderFill.class);
		intent.putExtra("curriculum_id", class_id);
		intent.putExtra("spec_price", price);
		intent.putExtra("spec_name", name);
		// comboIndex is forwarded as an int beside the price and name strings; no range check
		// happens here.
		intent.putExtra("spec_index", comboIndex);
		ActivityHandover.startActivity(act, intent);
	}
	
	
	/**启动课程订单填写界面*/
	public static void gotoCurriculumGoodsOrderFill(Activity act,
			String class_id,String good_type) {
		Intent intent = new Intent(act, ActivityCurriculumGoodsOrderFill.class);
		// good_type goes under "gtype", the same key gotoOrderFill uses for its type.
		intent.putExtra("curriculum_id", class_id);
		intent.putExtra("gtype", good_type);
		ActivityHandover.startActivity(act, intent);
	}


	/** 进入课程首页 */
	public static void gotoCurriculumMarket(Activity act) {
		// Takes no arguments and always opens the offline course home.
		Intent intent = new Intent(act, ActivityOfflineCourse.class);
		ActivityHandover.startActivity(act, intent);
	}

	/**
	 * 跳到课程详情界面
	 * 
	 * @param activity
	 *            跳转界面的上下文
	 * @param hand_id
	 *            课程编号
	 */
	public static void go2OfflineCurriculumDetail(Activity activity,
			String hand_id) {
		// These four launchers share one pattern: an empty id is logged and ignored, otherwise it
		// is sent as "curriculum_id". Only the target screen class differs.
		if (TextUtils.isEmpty(hand_id)) {
			LogUtil.e("", "hand_id is null");
			return;
		}
		Intent intent = new Intent(activity, ActivityCurriculumDetail.class);
		intent.putExtra("curriculum_id", hand_id);
		ActivityHandover.startActivity(activity, intent);
	}
	
	/**
	 * 跳到免费课视频课程详情界面
	 * 
	 * @param activity
	 *            跳转界面的上下文
	 * @param hand_id
	 *            课程编号
	 */
	public static void go2CurriculumDetail(Activity activity,
			String hand_id) {
		if (TextUtils.isEmpty(hand_id)) {
			LogUtil.e("", "hand_id is null");
			return;
		}
		// Opens the free-video detail screen.
		Intent intent = new Intent(activity, ActivityFreeVideoCourseDetail.class);
		intent.putExtra("curriculum_id", hand_id);
		ActivityHandover.startActivity(activity, intent);
	}
	/**
	 * VIP免费课视频
	 * 
	 * @param activity
	 * @param hand_id
	 */
	public static void go2VipVideoCourse(Activity activity,
			String hand_id) {
		if (TextUtils.isEmpty(hand_id)) {
			LogUtil.e("", "hand_id is null");
			return;
		}
		// Opens the VIP video screen with the same key.
		Intent intent = new Intent(activity, ActivityVipVideoCourse.class);
		intent.putExtra("curriculum_id", hand_id);
		ActivityHandover.startActivity(activity, intent);
	}
	
	
	/**
	 * 跳到视频课程详情界面
	 * 
	 * @param activity
	 *            跳转界面的上下文
	 * @param hand_id
	 *            课程编号
	 */
	public static void go2ChargeCourseDetail(Activity activity,
			String hand_id) {
		if (TextUtils.isEmpty(hand_id)) {
			LogUtil.e("", "hand_id is null");
			return;
		}
		// Opens the paid course detail screen with the same key.
		Intent intent = new Intent(activity, ActivityChargeCourseDetail.class);
		intent.putExtra("curriculum_id", hand_id);
		ActivityHandover.startActivity(activity, intent);
	}

	/**
	 * 跳转课程订单详情--参加课程的界面
	 * 
	 * @param activity
	 *            当前界面
	 * @param order_id
	 *            订单编号
	 */
	public static void go2CurriculumOrderDetail(Activity activity,
			String order_id) {
		// An empty order id is only logged. A valid one is sent as "curriculumorder_id".
		if (TextUtils.isEmpty(order_id)) {
			LogUtil.e("", "order_id is null");
			return;
		}
		Intent intent = new Intent(activity,
				ActivityCurriculumOrderViewOrder.class);
		intent.putExtra("curriculumorder_id", order_id);
		ActivityHandover.startActivity(activity, intent);
	}

	/**
	 * 跳转评论课程界面
	 * 
	 * @param activity
	 *            当前页面
	 * @param hand_id
	 *            课程编号
	 * @param order_id
	 *            订单编号
	 */
	public static void go2CurriculumComment(Activity activity,
			String hand_id, String order_id) {
		// Only hand_id is checked; order_id may be empty and is still forwarded.
		if (TextUtils.isEmpty(hand_id)) {
			LogUtil.e("", "class_id is null");
			return;
		}
		Intent intent = new Intent(activity, ActivityCurriculumComment.class);
		intent.putExtra("curriculum_id", hand_id);
		intent.putExtra("curriculumorder_id", order_id);
		ActivityHandover.startActivity(activity, intent);
	}
	
	public static void go2CurriculumModifyComment(Activity activity,
			String hand_id, String order_id,String comment_id,String comment_text,String comment_rating) {
		if (TextUtils.isEmpty(hand_id)) {
			LogUtil.e("", "class_id is null");
			return;
		}
		// Same comment screen and guard as go2CurriculumComment, plus the existing comment's id,
		// text and rating, all as strings.
		Intent intent = new Intent(activity, ActivityCurriculumComment.class);
		intent.putExtra("curriculum_comment_id", comment_id);
		intent.putExtra("curriculum_comment_text", comment_text);
		intent.putExtra("curriculum_comment_rating", comment_rating);
		intent.putExtra("curriculum_id", hand_id);
		intent.putExtra("curriculumorder_id", order_id);
		ActivityHandover.startActivity(activity, intent);
	}

	/**
	 * 跳到课堂聊天界面
	 * 
	 * @param activity
	 *            当前界面
	 * @param bcGid
	 *            百川群组id
	 * @param class_id
	 *            当前课程id
	 * @param uid
	 *            当前用户 id
	 */
	public static void go2CurriculumClassRoom(final Activity activity,
			final String bcGid, final String class_id, final String uid) {
		// The tribe lookup is asynchronous: this method returns at once, and every later step,
		// membership check, join and chat launch, runs inside the callbacks.
		IYWTribeService tribeService = IMLoginHelper.getInstance().getIMKit()
				.getTribeService();

		// 获取所有的群
		tribeService.getAllTribesFromServer(new IWxCallback() {

			@Override
			public void onSuccess(Object... objects) {
				// The first callback value is cast unchecked to a list of tribes.
				List<YWTribe> tribes = (List<YWTribe>) objects[0];
				boolean isMember = false;
				// bcGid must not be null, since equals is called on it. Each numeric tribe id is
				// turned into text before comparing. For example, tribe 12345 becomes "12345",
				// which matches "12345" but not "012345".
				for(YWTribe tribe : tribes){
					
					if(bcGid.equals(tribe.getTribeId()+"")){
						isMember = true;
					}
				}
				if(isMember){
					
					// The group id must be plain decimal text that fits in a long. It is parsed
					// with Long.valueOf, so non-numeric text throws NumberFormatException here.
					long tribeId = Long.valueOf(bcGid);
					// Members go straight into the group chat. class_id and uid ride along on the
					// kit-built Intent.
					Intent intent = IMLoginHelper.getInstance().getIMKit()
							.getTribeChattingActivityIntent(tribeId);

					intent.putExtra("class_id", class_id);
					intent.putExtra("uid", uid);
					ActivityHandover.startActivity(activity, intent);
				}else{
					// 不是群成员时先加入群再进入聊天
					IYWTribeService tribeService = IMLoginHelper.getInstance().getIMKit()
							.getTribeService();
					// A non-member is joined first, and the chat opens only from the join's
					// success callback, with the same extras as the member path.
					long tribeId = Long.valueOf(bcGid);
					IWxCallback callback = new IWxCallback() {

						@Override
						public void onSuccess(Object... result) {
							long tribeId = Long.valueOf(bcGid);
							Intent intent = IMLoginHelper.getInstance().getIMKit()
									.getTribeChattingActivityIntent(tribeId);

							intent.putExtra("class_id", class_id);
							intent.putExtra("uid", uid);
							ActivityHandover.startActivity(activity, intent);
							
						}

						@Override
						public void onProgress(int progress) {

						}

						@Override
						public void onError(int code, String info) {
							// A failed join shows a toast through the application context and
							// opens no chat.
							ToastUtil.show(CrafterApplication.mContext, "加入课堂失败,请重新登录后重试");
						}
					};
					tribeService.joinTribe(callback, tribeId);
				}
				
			}

			@Override
			public void onProgress(int progress) {

			}

			// If the group list cannot be fetched, a toast is shown and no chat opens.
			@Override
			public void onError(int code, String info) {
				ToastUtil.show(CrafterApplication.mContext, "加入课堂失败,请重新登录后重试");
			}
		});

	}

	/**
	 * 登录环信
	 * 
	 * @param activity
	 *            当前页面
	 * @param hxGid
	 *            环信群组id
	 */
	public static void go2LoginHx(Activity activity, String hxGid) {
		// Starts the HX login service with the group id; no result comes back to the caller.
		Intent intent = new Intent(activity, HXLoginService.class);
		intent.putExtra("curriculum_groupid", hxGid);
		activity.startService(intent);
	}

	/**
	 * 老师课程订单详情界面
	 * 
	 * @param activity
	 * @param curriculum_id
	 * @param type
	 */
	public static void gotoTecherCurriculuOrderDetail(Activity activity,
			String curriculum_id, String type) {
		// An empty class id is logged and ignored, otherwise the order detail opens with the class
		// type under "curriclumtype".
		if (TextUtils.isEmpty(curriculum_id)) {
			LogUtil.e("", "curriculum_id is null");
			return;
		}
		Intent intent = new Intent(activity,
				ActivityCurriculumOrderMyOrderDetail.class);
		intent.putExtra("curriculum_id", curriculum_id);
		intent.putExtra("curriclumtype", type);
		ActivityHandover.startActivity(activity, intent);
	}

	/**
	 * 加入课堂群
	 * 
	 * @param tid
	 *            课堂群id
	 * 
	 * */
	private static void joinTribe(final String tid) {

		// Fire-and-forget join: success only writes a log line, errors are ignored, and the caller
		// never learns the outcome.
		IYWTribeService tribeService = IMLoginHelper.getInstance().getIMKit()
				.getTribeService();

		// tid goes through the same long parse, so a null or non-numeric id throws before any
		// join request is sent.
		long tribeId = Long.valueOf(tid);
		IWxCallback callback = new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				LogUtil.i("rzy", "___________class_______加入群成功");

			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {

			}
		};
		tribeService.joinTribe(callback, tribeId);

	}

	/**
	 * 跳转支付成功界面
	 * @param activity 当前界面
	 * @param openim_id 课程的阿里百川im号
	 * @param class_id 课程id
	 * @param gid 课堂群聊id
	 * @param order_sn 订单号
	 * @param classAdress 课程地点/卖家地址
	 * @param curriculumType  课程类型
	 * @param seller_uid 卖家id
	 * @param contact_way 卖家联系方式
	 * @param zeroFlag true->免费课程 
	 */
	public static void gotoOrderPaySuccess(Activity activity,
			String openim_id, String class_id, String gid, String order_sn,
			String classAdress, String curriculumType,String seller_uid,
			String subject, String orider_uname, String mobile,
			String add_time, String order_status, String[] contact_way, boolean zeroFlag) {
		
		//加入课堂群
		joinTribe(gid);
		
		LogUtil.i("686", "______________zhege gotoOrderPaySuccess" + gid);

		// The group join requested just above runs asynchronously, so this result screen opens
		// without waiting for it. A null or non-numeric gid would already have thrown in joinTribe
		// before reaching here.
		Intent intent = new Intent(activity, ActivityCurriculumOrderResult.class);
		intent.putExtra("openIm_id", openim_id);
		intent.putExtra("curriculum_id", class_id);
		intent.putExtra("curriculum_groupid", gid);
		intent.putExtra("curriculumorder_sn", order_sn);
		intent.putExtra("curriculumorder_adress", classAdress);
		intent.putExtra("curriclumtype", curriculumType);
		intent.putExtra("subject", subject);
		intent.putExtra("orider_uname", orider_uname);
		intent.putExtra("mobile", mobile);
		intent.putExtra("add_time", add_time);
		intent.putExtra("order_status", order_status);
		intent.putExtra("zero_curriculem", zeroFlag);
		intent.putExtra("seller_id", seller_uid);
		intent.putExtra("contact_way", contact_way);
		ActivityHandover.startActivity(activity, intent);
	}

	/**
	 * Order-list variant: it requests no group join and sends no contact_way, but adds where the
	 * order came from under "curriculum_come_from".
	 */
	public static void gotoOrderPaySuccess(Activity activity,
			String openim_id, String class_id, String gid, String order_sn,
			String classAdress, String curriculumType,String seller_uid,
			String subject, String orider_uname, String mobile,
			String add_time, String order_status, boolean zeroFlag, String fromOrderList) {

		Intent intent = new Intent(activity, ActivityCurriculumOrderResult.class);
		intent.putExtra("openIm_id", openim_id);
		intent.putExtra("curriculum_id", class_id);
		intent.putExtra("curriculum_groupid", gid);
		LogUtil.i("686", "__________gotoOrderPaySuccess"+gid);
		intent.putExtra("curriculumorder_sn", order_sn);
		intent.putExtra("curriculumorder_adress", classAdress);
		intent.putExtra("curriclumtype", curriculumType);
		intent.putExtra("subject", subject);
		intent.putExtra("orider_uname", orider_uname);
		intent.putExtra("mobile", mobile);
		intent.putExtra("add_time", add_time);
		intent.putExtra("order_status", order_status);
		intent.putExtra("zero_curriculem", zeroFlag);
		intent.putExtra("seller_id", seller_uid);
		intent.putExtra("curriculum_come_from", fromOrderList);
		ActivityHandover.startActivity(activity, intent);
	}


	public static void go2AdsActivity(Activity act, BeanHomeAdv bean) {
		// Dispatches a home banner to a destination by its numeric type code, and reuses the
		// navigation methods above. Codes 15 and 16 share one branch and pass is_expired as the
		// event status. Code 23 treats the bean id as the web frame path. Unlisted codes do
		// nothing.
		switch (bean.getType()) {
		case 11:
			go2CourseDetail(act, bean.getId());
			break;
		case 20:
			go2CurriculumDetail(act,bean.getId());
			break;
		case 17:
			go2TopicDetail(act, bean.getId());
			break;
		case 15:
		case 16:	
			gotoEvent(act,bean.getId(),bean.getIs_expired());
			break;
		case 10:
			go2Market(act);
			break;
		case 23:
			go2WebFrame(act, bean.getId(), false,null);
			break;
		case 19://直接切换至课程界面
			// This branch opens no screen. It broadcasts an action that a listener elsewhere
			// handles, and only while the device is connected; otherwise it shows a no-network
			// toast.
			if (DeviceUtil.deviceConnect(act)) {
				act.sendBroadcast(new Intent("com.seltaro.crafter4Android.back_to_tab_class"));
			}else{
				ToastUtil.show(act, R.string.sgk_tip_network_no_connect);
			}
			break;
		default:
			break;
		}
	}
	public static void go2Expert(Activity act) {
		Intent intent = new Intent(act, ActivityExpert.class);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2Rank(Activity act) {
		Intent intent = new Intent(act, ActivityRank.class);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2Topic(Activity act) {
		Intent intent = new Intent(act, ActivityTopic.class);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2EventList(Activity act) {
		Intent intent = new Intent(act, ActivityEventList.class);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2Dynamic(Activity act) {
		Intent intent = new Intent(act, ActivityTabDiscover.class);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2Browser(Activity act, String url) {
		// The system resolves which app handles the ACTION_VIEW Intent for the parsed url.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ActivityHandover.startActivity(act, intent);
	}
	
	public static void go2CityList(Activity act, int request_code) {
		Intent intent = new Intent(act, ActivitySelectCity.class);
		// Result variant of the city picker; the plain go2ClassSelectCity below starts the same
		// screen without a request code.
		ActivityHandover.startActivityForResult(act, intent, request_code);
	}
	
	public static void go2ClassSelectCity(Activity act) {
		Intent intent = new Intent(act, ActivitySelectCity.class);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2ClassQcode(Activity act,String orderID) {
		Intent intent = new Intent(act, ActivityClassQcode.class);
		intent.putExtra("key_order_id", orderID);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2ClassDetailAddressMap(Activity act,String address,double latitude,double longitude) {
		// Latitude and longitude go as doubles under separate keys, beside the address text.
		Intent intent = new Intent(act, ActivityCurriculumLbsClassDetailMap.class);
		intent.putExtra("class_detail_address", address);
		intent.putExtra("class_detail_address_latitude", latitude);
		intent.putExtra("class_detail_address_longitude", longitude);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2WebFrame(Activity act,String url,boolean isFromOrderList,OrderInfo oi) {
		if (TextUtils.isEmpty(url)) {
		}
		// OrderInfo may be null; go2AdsActivity passes null together with false for the order-list
		// flag.
		Intent intent = new Intent(act,ActivityFlashWebFrame.class);
		intent.putExtra("extra_path", url);
		intent.putExtra("extra_order_info", oi);
		intent.putExtra("extra_is_from_order_list", isFromOrderList);
		ActivityHandover.startActivity(act, intent);
	}	
	public static void go2WebFrame(Activity act,String url,boolean isFlashHome) {
		if (TextUtils.isEmpty(url)) {
		}
		// Flash-home variant: it sends the home flag instead of order info and the order-list
		// flag.
		Intent intent = new Intent(act,ActivityFlashWebFrame.class);
		intent.putExtra("extra_path", url);
		intent.putExtra("extra_is_flash_home", isFlashHome);
		ActivityHandover.startActivity(act, intent);
	}	
	
	public static void go2Market(Activity act) {

		Intent intent = new Intent();
		intent.setClass(act, ActivityTabMarket.class);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2CourseList(Activity act) {
		// Plain list with no filter extras; the overload below presets category, time and sort.
		Intent intent = new Intent(act, ActivityCourseNew.class);
		ActivityHandover.startActivity(act, intent);
	}
	public static void go2CourseList(Activity act,String group_id,
			String child_id,String child_name,String course_time,String course_time_name, 
			String sort_type, String sort_type_name) {
		// Each filter travels as an id plus its display name, three pairs in all, all strings and
		// unchecked.
		Intent intent = new Intent(act, ActivityCourseNew.class);
		intent.putExtra("cate_group_id", group_id);
		intent.putExtra("cate_child_id", child_id);
		intent.putExtra("cate_child_name", child_name);
		
		intent.putExtra("course_time", course_time);
		intent.putExtra("course_time_name", course_time_name);
		
		intent.putExtra("sort_type", sort_type);
		intent.putExtra("sort_type_name", sort_type_name);
		
		ActivityHandover.startActivity(act, intent);
	}
	
	/**
	 * 启动上传错误日志的服务, 在后台上传错误信息
	 * @param context
	 * @param requestParam 上传的参数
	 * @param requestUrl 请求的url
	 * @param responseData 返回的信息
	 * @param others 相关信息
	 */
	public static void go2UploadErrorLog(Context context,String requestParam,String requestUrl,String responseData,String others) {
		// Runs the error report in a background service so the caller does not wait on the upload.
		Intent intent = new Intent(context, LogUploadService.class);
		intent.putExtra("requestParam", requestParam);
		intent.putExtra("requestUrl", requestUrl);
		intent.putExtra("responseData", responseData);
		intent.putExtra("others", others);
		context.startService(intent);
	}
	/**
	 * 发起客服聊天
	 * @param context
	 */
	public static void go2CustomService(Context context) {
		Intent intent = new Intent(context, ActivityOrderCustomService.class);
		// The int 3 is a fixed order-type code for this entry point. The context must be an
		// Activity because of the cast.
		intent.putExtra("order_type", 3);
		ActivityHandover.startActivity((Activity) context, intent);
	}
	
	/**
	 * 跳转到话题列表
	 * @param act
	 * @param topic_list_type 话题列表类型
	 * @param tag_id 标签id
	 */
	public static void go2TopicList(Activity act, String  topic_list_type, String tag_id) {
		Intent intent = new Intent(act, ActivityTabMarketTopic.class);
		// Both values are strings and are forwarded unchecked.
		intent.putExtra("topic_list_type", topic_list_type);
		intent.putExtra("topic_tag_id", tag_id);
		ActivityHandover.startActivity(act, intent);
	}
	
	// 进入 话题的详情页面  跟帖 课件详情 
	public static void go2TopicDetailH5(Activity act, String url, String isGoodsDetail) {
		// A blank url makes this a no-op. isGoodsDetail is a string flag passed through unchanged.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(act, ActivityTopicDetailH5.class);
			intent.putExtra("url", url); // 话题的h5链接
			intent.putExtra("isGoodsDetail", isGoodsDetail);
			ActivityHandover.startActivity(act, intent);
		}
	}
	public static void go2TopicDetailH5(Activity act, String url) {
		// Same as the three-argument form without the goods-detail flag.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(act, ActivityTopicDetailH5.class);
			intent.putExtra("url", url); // 话题的h5链接
			ActivityHandover.startActivity(act, intent);
		}
	}

}
