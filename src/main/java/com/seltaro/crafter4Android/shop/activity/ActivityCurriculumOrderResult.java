/*
 * Shows the success screen after a curriculum order is placed. All data comes from intent extras
 * read in onInitData. A curriculumType of "1" (online) or any other value (offline) selects the
 * message, the bottom prompt, and whether the bottom button opens a classroom or the order list.
 * The contact-number array and seller id decide which call and chat buttons appear. Tapping chat
 * requires the app login and an IM id, and logs into IM first if needed before opening the chat.
 * Leaving the screen through back sends an order-state broadcast, with a separate broadcast for
 * offline and for online orders.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DialogTools;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SpannableHelper;
import com.seltaro.crafter4Android.utils.ToastUtil;

public class ActivityCurriculumOrderResult extends BaseActivity {
	private TextView tv_succuss;
	private String curriculumType; // 课程类型：1为线上，否则为线下
	private String curriculum_adress; // 课程地址
	private String subject; // 课程标题
	private String order_sn; // 订单号
	private String orider_uname; // 学生姓名
	private String mobile; // 手机号
	private String add_time; // 添加时间
	private String order_status;//订单状态 
	private String class_id;//课程id
	private String curriculum_come_from;//课程来源
	private TextView tv_title;
	private ImageView iv_back;
	private TextView tv_prompt_bottom;
	private TextView tv_call_tel;
	private ImageView iv_call_tel;
	private TextView tv_chat_teacher;
	private ImageView iv_chat_teacher;
	private TextView tv_chat_teacher_only;
	private ImageView iv_chat_teacher_only;
	/**
	 * Phone numbers, passed whole to the call dialog.
	 */
	private String [] curriculum_contact_way;//联系电话
	private String seller_uid;
	private TextView tv_gotoclass;
	private String gid;
	private String openIM_id;
	/**
	 * Read from the "zero_curriculem" extra; it is consulted only for an online course without a
	 * group id.
	 */
	private boolean zeroFlag;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_ordercurriculum_succussresulu;
	}

	@Override
	protected void onInitView() {
		tv_title=(TextView) findViewById(R.id.text_layout_common_top_title);
		tv_title.setText("购买成功");
		tv_succuss = (TextView) findViewById(R.id.tv_succuss);
		tv_prompt_bottom = (TextView) findViewById(R.id.tv_prompt_bottom);
		String exchange="有疑问请联系示例社区官方QQ 123456789<br>或到个人设置-->"
				+ "<font color=\"#ee554d\"><u>课程订单</u></font>中查看详情";
		tv_prompt_bottom.setText(Html.fromHtml(exchange));
		//联系电话 
		tv_call_tel=(TextView) findViewById(R.id.tv_call_tel);
		iv_call_tel=(ImageView) findViewById(R.id.iv_call_tel);
		//联系老师
		tv_chat_teacher=(TextView) findViewById(R.id.tv_chat_teacher);
		iv_chat_teacher=(ImageView) findViewById(R.id.iv_chat_teacher);
		tv_chat_teacher_only=(TextView) findViewById(R.id.tv_chat_teacher_only);
		iv_chat_teacher_only=(ImageView) findViewById(R.id.iv_chat_teacher_only);
		tv_gotoclass=(TextView) findViewById(R.id.tv_gotoclass);//进入课堂按钮
		iv_back=(ImageView) findViewById(R.id.img_back);
		
	}

	@Override
	protected void onInitData() {
		openIM_id=getIntent().getStringExtra("openIm_id");
		seller_uid = getIntent().getStringExtra("seller_id");
		class_id = getIntent().getStringExtra("curriculum_id");
		zeroFlag=getIntent().getBooleanExtra("zero_curriculem", false);
		gid = getIntent().getStringExtra("curriculum_groupid");
		curriculumType = getIntent().getStringExtra("curriclumtype");
		order_sn = getIntent().getStringExtra("curriculumorder_sn");
		curriculum_adress = getIntent().getStringExtra("curriculumorder_adress");
		subject = getIntent().getStringExtra("subject");
		orider_uname = getIntent().getStringExtra("orider_uname");
		mobile = getIntent().getStringExtra("mobile");
		add_time = getIntent().getStringExtra("add_time");
		order_status=getIntent().getStringExtra("order_status");
		curriculum_come_from=getIntent().getStringExtra("curriculum_come_from");
		curriculum_contact_way=getIntent().getStringArrayExtra("contact_way");
		// Hidden by default and shown only in the branches below.
		tv_gotoclass.setVisibility(View.GONE);
		//=====根据课程类型 显示不同的文本====
		if ("1".equals(curriculumType)) {//====1为线上，否则为线下=======
			// For an online course without a group id, the text warns with the order number and
			// address, unless zeroFlag replaces it with the enter-classroom prompt.
			if (TextUtils.isEmpty(gid)) {//没有分组id
				tv_succuss
						.setText(SpannableHelper
								.getCurriculumOrderDetailWarningOnline(
										(Activity) mContext, order_sn,
										curriculum_adress));
				if (zeroFlag) {
					tv_succuss.setText("点击最下方 \"进入课堂\"进行课堂学习");
					tv_gotoclass.setVisibility(View.VISIBLE);
				}
			}else {
				// For an online course with a group id, the classroom button is shown.
				tv_gotoclass.setVisibility(View.VISIBLE);
				tv_succuss.setText("点击最下方\"进入课堂\"进行课程学习");
			}
			tv_prompt_bottom.setText("有疑问请联系示例社区官方\u00a0010-55501234-106");
		}else{
			//====订单按钮 显示===
			tv_gotoclass.setText("查看订单");
			tv_gotoclass.setVisibility(View.VISIBLE);
			tv_succuss
					.setText(SpannableHelper
								.getCurriculumOrderDetailWarningOffline(
										(Activity) mContext, false, order_sn));
			tv_prompt_bottom.setText("有疑问请联系示例社区官方\u00a0010-55501234-103");
		}
		// Without LinkMovementMethod, the clickable spans in the SpannableHelper text would not
		// respond to taps.
		tv_succuss.setMovementMethod(LinkMovementMethod.getInstance());
		//===配置联系电话、联系老师按钮======
		//1.当有联系方式时 ，联系电话和联系老师二者皆显示，反之显示一个
		if (curriculum_contact_way!=null && curriculum_contact_way.length>0) {
			tv_call_tel.setVisibility(View.VISIBLE);
			iv_call_tel.setVisibility(View.VISIBLE);
			tv_chat_teacher.setVisibility(View.VISIBLE);
			iv_chat_teacher.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the layout space of the single chat button, whereas the GONE below
			// removes the paired chat button entirely.
			tv_chat_teacher_only.setVisibility(View.INVISIBLE);
			iv_chat_teacher_only.setVisibility(View.INVISIBLE);
			if (TextUtils.isEmpty(seller_uid)) {//没有老师的账号id时隐藏
				tv_chat_teacher.setVisibility(View.GONE);
				iv_chat_teacher.setVisibility(View.GONE);
			}else {
				tv_chat_teacher.setVisibility(View.VISIBLE);
				iv_chat_teacher.setVisibility(View.VISIBLE);
			}
			
		}else {//只显示一个 
			tv_call_tel.setVisibility(View.INVISIBLE);
			iv_call_tel.setVisibility(View.INVISIBLE);
			tv_chat_teacher.setVisibility(View.INVISIBLE);
			iv_chat_teacher.setVisibility(View.INVISIBLE);
			//只显示 联系老师
			if (TextUtils.isEmpty(seller_uid)) { // 没有老师的账号id时隐藏
				tv_chat_teacher_only.setVisibility(View.GONE);
				iv_chat_teacher_only.setVisibility(View.GONE);
			} else {
				tv_chat_teacher_only.setVisibility(View.VISIBLE);
				iv_chat_teacher_only.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		// Only the image views and the bottom button get listeners, so the text labels beside the
		// images do not react to taps.
		iv_call_tel.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_gotoclass.setOnClickListener(this);
		iv_chat_teacher.setOnClickListener(this);
		iv_chat_teacher_only.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gotoclass:
			// finish() does not stop this method, so the next screen is still launched after it.
			finish(); 
			//========进入课堂===========
			if ("1".equals(curriculumType)) { // ====1为线上，否则为线下=======
				//====进入课堂===
				GoToOtherActivity.go2CurriculumClassRoom((Activity)mContext,gid,class_id,seller_uid);
			} else {
				// Offline: opens the buyer's curriculum order list.
				Intent intent=new Intent(mContext,ActivityCurriculumOrderList.class);
				ActivityHandover.startActivity(this, intent);
			}
			break;
		case R.id.img_back://返回按钮
			onBackPressed();
			break;
		case R.id.iv_call_tel:
			// The same non-empty check as in onInitData; otherwise a toast says there is no phone
			// number yet.
			if (curriculum_contact_way != null
					&& curriculum_contact_way.length > 0) {
				DialogTools.getCallPhoneDialog(mContext, "电话预约",
						curriculum_contact_way).show();
			} else
				ToastUtil.show(mContext, "暂时没有联系电话.");
			break;
		case R.id.iv_chat_teacher://=====联系老师====
		// Both chat buttons share one handler.
		case R.id.iv_chat_teacher_only:
			if (SgkUserInfoUtil.userHasLogin(this)) {
				// With an empty IM id, the tap does nothing.
				if (!TextUtils.isEmpty(openIM_id)) {
					if (IMLoginHelper.getInstance().isLogin()) {
						Intent intentIM = IMLoginHelper.getInstance()
								.getIMKit().getChattingActivityIntent(openIM_id);
						ActivityHandover.startActivity(this, intentIM);
						finish();
					} else {// 未登录IM时先登录，成功后再打开聊天
						// The IM kit is initialised with the user's open id before logging in with
						// the stored open id and password.
						IMLoginHelper.getInstance().initIMKit(
								SgkUserInfoUtil.getOpenId(mContext),
								"YOUR_OPENIM_APPKEY");
						String id = SgkUserInfoUtil.getOpenId(mContext);
						String pwd = SgkUserInfoUtil.getOpenPassword(mContext);
						IMLoginHelper.getInstance().im_login(id, pwd, new IWxCallback() {

							@Override
							public void onSuccess(Object... results) {
								Intent intentIM = IMLoginHelper.getInstance()
										.getIMKit().getChattingActivityIntent(openIM_id);
								ActivityHandover.startActivity(ActivityCurriculumOrderResult.this, intentIM);
								finish();
							}

							@Override
							public void onProgress(int progress) {

							}

							@Override
							public void onError(int code, String info) {

							}
						});
					}
				}
			}else {
				GoToOtherActivity.go2Login(this);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!"1".equals(curriculumType)) {// == 1为线上，否则为线下
			ManagerBroadCast.sendOrderStateChangedFromOfflineClass(mContext,order_status,class_id,gid);
		} else {
			ManagerBroadCast.sendOrderStateChanged(mContext,order_status,class_id,gid);
		}
		finish();
	}
}
