/*
 * Opens a screen for a tapped push notification. Each queued intent carries a NotificationBean
 * under sgq_notice_bean: its push type picks the target activity, and its item supplies the id
 * passed on as an extra. IntentService runs onHandleIntent one intent at a time off the main
 * thread, using the context set in onCreate. Type 1 branches again on the item's own type to pick
 * a message list, and a private message from the current chat contact sends a broadcast instead.
 * An activity starts only if some branch built an intent.
 */
package com.seltaro.crafter4Android.services;

import android.app.IntentService;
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

/**
 * 推送通知 service
 */
public class NotificationService extends IntentService {

	/**
	 * Holds this service as its Context; assigned in onCreate, which runs before any intent
	 * reaches onHandleIntent.
	 */
	private Context context;
	private static final String TAG = "NotificationService";
	
	public NotificationService() {
		super("NotificationService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Must keep delegating: IntentService's own onStartCommand is what queues the intent for
		// onHandleIntent.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.i(TAG, "NotificationService>>>>onHandleIntent");
		// A missing extra yields null, and then nothing is opened.
		NotificationBean nb = (NotificationBean) intent
				.getSerializableExtra("sgq_notice_bean");
		if (nb != null) {
			String type = nb.getPushtype();
			NotificationInfo ni = nb.getItem();
			// Stays null for type 5, for unknown types and for branches whose checks fail, so the
			// final start is skipped.
			Intent noticeIntent = null;
			if ("3".equals(type)) {
				// 课程分类
				noticeIntent = new Intent(context, ActivityCourseNew.class);
				noticeIntent.putExtra("cate_id", ni.getId());
				// 课程详情
			} else if ("2".equals(type)) {
				noticeIntent = new Intent(context, ActivityCourseDetail.class);
				noticeIntent.putExtra("course_id",
						ni.getId());
			} else if ("10".equals(type)) {//课表
				noticeIntent = new Intent(context, ActivityCurriculumDetail.class);
				noticeIntent.putExtra("curriculum_id",ni.getId());
			} else if ("11".equals(type)) {//课表列表
				noticeIntent = new Intent(context, ActivityOfflineCourse.class);
			} else if ("4".equals(type)) {// 专题
				noticeIntent = new Intent(context, ActivityTopicDetail.class);
				noticeIntent.putExtra("topic_id", ni.getId());
			} else if ("7".equals(type)) {// 首页
				noticeIntent = new Intent(context, ActivityMain.class);
				noticeIntent.putExtra("index", 0);
			} else if ("6".equals(type)) {// 个人主页
				noticeIntent = new Intent(context, ActivityUserHome.class);
				noticeIntent.putExtra("user_id", ni.getId());
			} else if ("5".equals(type)) {// 此类型不打开页面
			} else if ("8".equals(type)) {// 活动
				noticeIntent = new Intent(context, ActivityEvent.class);
				noticeIntent.putExtra("event_id", ni.getId());
				noticeIntent.putExtra("event_status",ni.getEvent_status());
			} else if ("9".equals(type)) {// 仅当通知指向已登录的本人时打开个人主页
				if(ni!=null){
					UserIdentityInfo userinfo = ni.getUserinfo();
					if(userinfo!=null){
						// 判断用户是否登录
						if (SgkUserInfoUtil.userHasLogin(context)&&SgkUserInfoUtil.isUserSelf(context, userinfo.getUid())) {
							noticeIntent = new Intent(context, ActivityUserHome.class);
							noticeIntent.putExtra("user_id", userinfo.getUid());
						}
					}
				}
			} else if ("1".equals(type)) {// 消息
				// 0 评论、 1 回复、2 给我的、3 私信、4 圈子
				String no_per_type = ni.getType();
				// An empty or unrecognised sub-type leaves noticeIntent null, so nothing opens.
				if (!TextUtils.isEmpty(no_per_type)) {
					if ("0".equals(no_per_type)) {
						noticeIntent = new Intent(context,ActivityMsgCommentList.class);
					} else if ("1".equals(no_per_type)) {
						noticeIntent = new Intent(context,ActivityMsgReplyList.class);
					} else if ("2".equals(no_per_type)) {
						noticeIntent = new Intent(context,ActivityMsgTomeList.class);
					} else if ("3".equals(no_per_type)) {
						// 单对单聊天可能出现两种情况
						// 1：点击私信，进入私信列表页面
						// 2：当前正在与发信人聊天，只发送广播
						if(!TextUtils.isEmpty(CrafterApplication.cunrrentContactUserId) && CrafterApplication.cunrrentContactUserId.equals(ni.getMsgfromid())){
							Intent intentBroad = new Intent(
									"com.seltaro.crafter4Android.BroadCastAction.PER_MSG_BROADCASE_ACTION");
							context.sendBroadcast(intentBroad);
						}else{
							noticeIntent = new Intent(context,ActivityMsgLetterList.class);
						}
					} else if ("4".equals(no_per_type)) {
						noticeIntent = new Intent(context,ActivityMsgCircleList.class);
					}
				}
			}
			
			if(noticeIntent!=null){
				// Android requires this flag when an activity is started from a non-activity
				// context such as this service; setFlags also replaces any flags set earlier.
				noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(noticeIntent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reached after IntentService stops itself once its queue of intents is empty.
		LogUtil.i(TAG, "NotificationService>>>>onDestroy");
	}
}
