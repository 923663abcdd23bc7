/*
 * Shows one course order as a read-only detail screen and offers the actions its status allows. On
 * start, the order id from the launching intent builds a detail request. The response reaches
 * handlerMessage, which either fills the views or, after the pay button was pressed, passes the
 * freshly fetched order to the payment flow. fillData maps the status string (daifukuan, yiquxiao,
 * daifahuo, yifahuo, yipingjia) to status text, warning hint and the two bottom buttons with their
 * listeners. A receiver for the order-state-changed action updates the held order and redraws it;
 * cancelling and successful payment send that same broadcast, and the orderInfo field is the state
 * all these paths share.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.CommonResp;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SpannableHelper;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

/**
 * @ClassName: ActivityCurriculumOrderViewOrder
 * @Description: 订单 - 课程订单 - 查看订单界面
 */
public class ActivityCurriculumOrderViewOrder extends BaseActivityPay {

	private ImageView iv_topBack, iv_bottomBack;
	private TextView top_title;
	/**
	 * Holds the last order returned by the detail request; it stays null until the first
	 * successful response, and the receiver, the message handler and every click listener read it.
	 */
	private OrderInfo orderInfo;
	// 订单信息：订单号等
	private LinearLayout ll_order_sn;
	private TextView tv_order_sn;
	private TextView tv_order_create_time;
	// 商品信息：商品图片，状态等
	private View include_order_goods_info;
	private ImageView order_goods_pic;
	private TextView order_goods_name, order_goods_type, order_goods_price, order_goods_status, order_goods_price_hint;

	// 填写信息:联系人，电话等
	private TextView et_order_owner_name, et_order_owner_phone, et_order_owner_email, et_order_owner_weixin, et_order_owner_qq, tv_order_remarks;
	// 支付方式
	private TextView tv_order_payment;
	// 底部提示和按钮
	private LinearLayout ll_warning;
	private TextView tv_view_order_bottom_hint;
	private Button btn_view_order_bottom_left, btn_view_order_bottom_right;
	// 课程订单Id
	private String order_id;
	// 广播Receiver
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action string must match the one added to the filter in onRegistReceiver, or no
			// broadcast reaches this branch.
			if ("broadcase_action_curriculumorder_statechanged".equals(intent.getAction())) {
				String order_state = intent.getStringExtra("curriculum_orderstate_type");
				String changedcurriculum_id = intent.getStringExtra("curriculum_id");
				String changedcurriculum_orderid = intent.getStringExtra("curriculumorder_id");
				// A broadcast that arrives before the detail response has filled orderInfo is
				// dropped, so the screen only ever redraws an order it already shows.
				if (orderInfo == null) {
					return;
				}
				if (TextUtils.isEmpty(changedcurriculum_id)) {
					return;
				}
				// Both the class id and the order id must be present and equal to the shown
				// order's; for example, a broadcast for another order of the same class fails the
				// check on the order id and is ignored.
				if (!changedcurriculum_id.equals(orderInfo.getClass_id())) {
					return;// 课程Id不匹配
				}
				if (TextUtils.isEmpty(changedcurriculum_orderid)) {
					return;
				}
				if (!changedcurriculum_orderid.equals(orderInfo.getOrder_id())) {
					return;// 订单Id不匹配
				}
				// 更新课程订单状态
				orderInfo.setOrder_status(order_state);
				// Redrawing the whole order swaps the buttons, hint and status text to match the
				// new state, e.g. daifukuan to daifahuo after payment.
				fillData(orderInfo);
			}
		}
	};
	// 请求地址
	private String requsetUrl = "";
	// 是否是点击对订单进行支付的状态
	private boolean isClickPay = false;
	// 订单详情弹窗
	private PopupWindow mPopupWindow;

	@Override
	protected int getActivityLayout() {
		// Layout inflated by the base activity; every findViewById in onInitView below depends on
		// its ids.
		return R.layout.sgk_ordercurriculum_view_order;
	}

	@Override
	protected void onInitView() {
		iv_topBack = (ImageView) findViewById(R.id.top_image_left);
		iv_bottomBack = (ImageView) findViewById(R.id.img_back);
		// 隐藏顶部左侧按钮
		iv_topBack.setVisibility(View.INVISIBLE);
		top_title = (TextView) findViewById(R.id.tv_top_common_title);
		top_title.setText(R.string.title_view_order);
		// 订单课程信息
		include_order_goods_info = findViewById(R.id.include_order_goods_info);
		// 订单号，下单时间等
		ll_order_sn = (LinearLayout) findViewById(R.id.ll_order_sn);
		tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
		tv_order_create_time = (TextView) findViewById(R.id.tv_order_create_time);
		// 订单课程信息
		order_goods_pic = (ImageView) findViewById(R.id.order_goods_pic);
		order_goods_name = (TextView) findViewById(R.id.order_goods_name);
		order_goods_type = (TextView) findViewById(R.id.order_goods_type);
		order_goods_price = (TextView) findViewById(R.id.order_goods_price);
		order_goods_status = (TextView) findViewById(R.id.order_goods_status);
		// 实付款文本
		order_goods_price_hint = (TextView) findViewById(R.id.order_goods_price_hint);
		// The paid-amount hint stays hidden on this screen whatever the order status.
		order_goods_price_hint.setVisibility(View.GONE);
		// 无法修改以下信息
		et_order_owner_name = (TextView) findViewById(R.id.et_order_owner_name);
		et_order_owner_phone = (TextView) findViewById(R.id.et_order_owner_phone);
		et_order_owner_email = (TextView) findViewById(R.id.et_order_owner_email);
		et_order_owner_weixin = (TextView) findViewById(R.id.et_order_owner_weixin);
		et_order_owner_qq = (TextView) findViewById(R.id.et_order_owner_qq);
		tv_order_remarks = (TextView) findViewById(R.id.tv_order_remarks);
		// 底部购买须知
		tv_view_order_bottom_hint = (TextView) findViewById(R.id.tv_view_order_bottom_hint);
		// 支付方式的显示
		tv_order_payment = (TextView) findViewById(R.id.tv_order_payment);
		// 带警告图标的提示信息
		ll_warning = (LinearLayout) findViewById(R.id.ll_warning);
		// 底部按钮,根据订单状态显示对应的按钮内容和监听事件
		btn_view_order_bottom_left = (Button) findViewById(R.id.btn_view_order_bottom_left);
		btn_view_order_bottom_right = (Button) findViewById(R.id.btn_view_order_bottom_right);
	}

	@Override
	protected void onInitData() {
		order_id = getIntent().getStringExtra("curriculumorder_id");
		// Without an order id no request is sent, so the views keep their layout defaults and the
		// receiver keeps ignoring broadcasts.
		if (TextUtils.isEmpty(order_id)) {
			// 缺少订单Id
			ToastUtil.show(mContext, "缺少订单id号");
		} else {
			// look=1 is appended for the viewing request; the pay button later fetches the same
			// detail endpoint with from=buyer instead.
			requsetUrl = ConstantsPayApi.URL_CURRICULUMORDER_DETAIL + "&order_id=" + order_id + "&look=1";
			// The progress dialog opened here is closed at the top of handlerMessage, whichever
			// result code arrives.
			PromptManager.showProgressDialog(mContext, "正在加载订单详情...");
			AsyncGetOrderInfo(requsetUrl);
		}
	}

	/**
	 * @Title: fillData
	 * @Description: 填充数据
	 * @param orderInfo
	 */
	@SuppressLint("ResourceAsColor")
	private void fillData(OrderInfo orderInfo) {
		// 显示订单信息
		ll_order_sn.setVisibility(View.VISIBLE);
		tv_order_sn.setText(orderInfo.getOrder_sn());
		tv_order_create_time.setText(orderInfo.getAdd_time());
		ImageLoadUtil.displayImage(mContext, orderInfo.getHost_pic(), order_goods_pic, ImageLoadUtil.getDefaultOptions());
		// 课程消息
		if ("1".equals(orderInfo.getType())) {
			order_goods_type.setText("视频教程");
		} else if ("2".equals(orderInfo.getType())) {
			order_goods_type.setText("线下课堂");
		} else {
			order_goods_type.setText("微课堂");
		}
		order_goods_name.setText(orderInfo.getSubject());
		// The price string is shown as given after a currency sign, with no formatting or
		// rounding.
		order_goods_price.setText("￥" + orderInfo.getPrice());
		// 填写内容
		et_order_owner_name.setText(orderInfo.getConsignee());
		et_order_owner_phone.setText(orderInfo.getMobile());
		et_order_owner_email.setText(orderInfo.getEmail());
		et_order_owner_weixin.setText(orderInfo.getWeixin());
		et_order_owner_qq.setText(orderInfo.getQq());
		tv_order_remarks.setText(orderInfo.getUser_remarks());// 买家留言

		order_goods_status.setVisibility(View.VISIBLE);

		// 根据订单状态设置提示、按钮和状态文本
		if ("daifukuan".equals(orderInfo.getOrder_status())) {// 待付款的状态
			ll_warning.setVisibility(View.VISIBLE);
			// Item:购买须知
			tv_view_order_bottom_hint.setTextColor(mContext.getResources().getColor(R.color.sgk_black_light_text_color));
			tv_view_order_bottom_hint.setText("下单后,请在3天内付款;若未及时付款,系统将自动取消订单。");
			// Item:底部按钮
			btn_view_order_bottom_left.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
			btn_view_order_bottom_right.setTextColor(getResources().getColor(R.color.order_tv_red));
			btn_view_order_bottom_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
			btn_view_order_bottom_left.setTextColor(Color.parseColor("#707070"));
			btn_view_order_bottom_left.setText(R.string.order_operation_cancel);
			btn_view_order_bottom_right.setText(R.string.order_operation_pay);
			// Item:状态
			order_goods_status.setText(R.string.order_status_pending_payment);
			// Cancel asks for confirmation showing the order number; only the positive choice
			// sends the cancel request.
			btn_view_order_bottom_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PromptManager.showDialogAboutOrder(mContext, "确定取消订单:" + orderInfo.getOrder_sn(), "是", "否", winWidth, true,
							new PromptManager.OnDialogClickListener() {
								@Override
								public void onClickOk() {
									// The second argument is passed as 0 for the cancel request.
									AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CANCEL + "&order_id=" + orderInfo.getOrder_id(), 0);
								}

								@Override
								public void onClickCancel() {

								}
							});
				}
			});
			btn_view_order_bottom_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Paying refetches the order first, so payment works on the server's current
					// data rather than the copy already shown.
					isClickPay = true;
					AsyncGetOrderInfo(ConstantsPayApi.URL_CURRICULUMORDER_DETAIL + "&order_id=" + orderInfo.getOrder_id() + "&from=buyer");
				}
			});
		} else if ("yiquxiao".equals(orderInfo.getOrder_status())) {// 已取消的状态
			// Item:购买须知
			ll_warning.setVisibility(View.GONE);
			// Item:底部按钮
			btn_view_order_bottom_left.setOnClickListener(null);
			btn_view_order_bottom_right.setOnClickListener(null);
			btn_view_order_bottom_left.setVisibility(View.GONE);
			btn_view_order_bottom_right.setVisibility(View.GONE);
			// Item:状态
			order_goods_status.setText(R.string.order_status_closed);
			order_goods_status.setTextColor(Color.parseColor("#707070"));
		} else if ("daifahuo".equals(orderInfo.getOrder_status())) { // 待发货的状态
			// The warning is shown only when the order has no class_hx_gid; with one, the warning
			// block is hidden.
			if (TextUtils.isEmpty(orderInfo.getClass_hx_gid())) {
				ll_warning.setVisibility(View.VISIBLE);
				// Item:购买须知
				tv_view_order_bottom_hint.setTextColor(mContext.getResources().getColor(R.color.sgk_red_common_bg));
				if ("1".equals(orderInfo.getType())) {// 视频
					tv_view_order_bottom_hint.setText(SpannableHelper.getCurriculumOrderDetailWarningOnline((Activity) mContext, orderInfo.getOrder_sn(),
							orderInfo.getClassAddress()));
					// LinkMovementMethod is needed for clickable spans in the online warning text
					// to respond to taps; the offline text is set without it.
					tv_view_order_bottom_hint.setMovementMethod(LinkMovementMethod.getInstance());
				} else {// 线下或微课堂订单
					tv_view_order_bottom_hint.setText(SpannableHelper.getCurriculumOrderDetailWarningOffline((Activity) mContext, false, orderInfo.getOrder_sn()));
				}
			} else {
				ll_warning.setVisibility(View.GONE);
			}
			// Item:底部按钮
			btn_view_order_bottom_left.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
			btn_view_order_bottom_right.setTextColor(getResources().getColor(R.color.order_tv_red));

			// In this status both buttons use the red frame, unlike the unpaid state where the
			// left one is grey.
			btn_view_order_bottom_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
			btn_view_order_bottom_left.setTextColor(getResources().getColor(R.color.order_tv_red));

			btn_view_order_bottom_left.setText(R.string.order_operation_gocomment);
			btn_view_order_bottom_right.setText(R.string.order_operation_aftersale);
			// Item:状态
			if ("2".equals(orderInfo.getType())) {
				order_goods_status.setText("待上课");
			} else {
				order_goods_status.setText(R.string.order_status_success);
			}
			order_goods_status.setTextColor(Color.parseColor("#008c23"));
			btn_view_order_bottom_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the comment screen with the class id and order id of the shown order.
					GoToOtherActivity.go2CurriculumComment((Activity) mContext, orderInfo.getClass_id(), orderInfo.getOrder_id());
				}
			});
			btn_view_order_bottom_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentAftermarket = new Intent(mContext, ActivityOrderAftermarket.class);
					// The aftersale intent carries only the order type extra, set to the
					// class-order constant.
					intentAftermarket.putExtra(ActivityOrderAftermarket.ORDER_TYPE, ActivityOrderAftermarket.ORDER_TYPE_CLASS);// 1:课程订单
					ActivityHandover.startActivity(ActivityCurriculumOrderViewOrder.this, intentAftermarket);
				}
			});
		} else if ("yifahuo".equals(orderInfo.getOrder_status())) {// 已发货的状态
			// Same warning rule as the daifahuo branch: shown only while class_hx_gid is empty.
			if (TextUtils.isEmpty(orderInfo.getClass_hx_gid())) {
				ll_warning.setVisibility(View.VISIBLE);
				// Item:购买须知
				tv_view_order_bottom_hint.setTextColor(getResources().getColor(R.color.sgk_red_common_bg));
				if ("1".equals(orderInfo.getType())) {// 视频
					tv_view_order_bottom_hint.setText(SpannableHelper.getCurriculumOrderDetailWarningOnline((Activity) mContext, orderInfo.getOrder_sn(),
							orderInfo.getClassAddress()));
					tv_view_order_bottom_hint.setMovementMethod(LinkMovementMethod.getInstance());
				} else {// 线下或微课堂订单
					tv_view_order_bottom_hint.setText(SpannableHelper.getCurriculumOrderDetailWarningOffline((Activity) mContext, false, orderInfo.getOrder_sn()));
				}
			} else {
				ll_warning.setVisibility(View.GONE);
			}
			// Item:底部按钮
			btn_view_order_bottom_left.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
			btn_view_order_bottom_right.setTextColor(getResources().getColor(R.color.order_tv_red));

			btn_view_order_bottom_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
			btn_view_order_bottom_left.setTextColor(getResources().getColor(R.color.order_tv_red));
			btn_view_order_bottom_left.setText(R.string.order_operation_gocomment);
			btn_view_order_bottom_right.setText(R.string.order_operation_aftersale);
			// Item:状态
			order_goods_status.setTextColor(Color.parseColor("#008c23"));
			// Type "2" gets a literal attended-class label here; other types show the generic
			// success string.
			if ("2".equals(orderInfo.getType())) {
				order_goods_status.setText("已上课");
			} else {
				order_goods_status.setText(R.string.order_status_success);
			}
			btn_view_order_bottom_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CurriculumComment((Activity) mContext, orderInfo.getClass_id(), orderInfo.getOrder_id());
				}
			});
			btn_view_order_bottom_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentAftermarket = new Intent(mContext, ActivityOrderAftermarket.class);
					intentAftermarket.putExtra(ActivityOrderAftermarket.ORDER_TYPE, ActivityOrderAftermarket.ORDER_TYPE_CLASS);// 1:课程订单
					ActivityHandover.startActivity(ActivityCurriculumOrderViewOrder.this, intentAftermarket);
				}
			});
		} else if ("yipingjia".equals(orderInfo.getOrder_status())) {// 已评价的状态
			if (TextUtils.isEmpty(orderInfo.getClass_hx_gid())) {
				ll_warning.setVisibility(View.VISIBLE);
				// Item:购买须知
				tv_view_order_bottom_hint.setTextColor(mContext.getResources().getColor(R.color.sgk_red_common_bg));
				if ("1".equals(orderInfo.getType())) {// 视频
					tv_view_order_bottom_hint.setText(SpannableHelper.getCurriculumOrderDetailWarningOnline((Activity) mContext, orderInfo.getOrder_sn(),
							orderInfo.getClassAddress()));
					tv_view_order_bottom_hint.setMovementMethod(LinkMovementMethod.getInstance());
				} else {// 线下或微课堂订单
					tv_view_order_bottom_hint.setText(SpannableHelper.getCurriculumOrderDetailWarningOffline((Activity) mContext, false, orderInfo.getOrder_sn()));
				}
			} else {
				ll_warning.setVisibility(View.GONE);
			}
			// Item:底部按钮
			btn_view_order_bottom_left.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setBackgroundResource(R.drawable.sgk_order_btn_frame_red);
			btn_view_order_bottom_right.setTextColor(getResources().getColor(R.color.order_tv_red));
			btn_view_order_bottom_left.setBackgroundResource(R.drawable.sgk_order_btn_frame_grey);
			btn_view_order_bottom_left.setTextColor(Color.parseColor("#707070"));
			btn_view_order_bottom_left.setText(R.string.order_operation_hascomment);
			btn_view_order_bottom_right.setText(R.string.order_operation_aftersale);
			// Item:状态
			order_goods_status.setText(R.string.order_status_success);
			order_goods_status.setTextColor(Color.parseColor("#008c23"));
			// Removing the listener stops an earlier comment listener from firing on the now-inert
			// button.
			btn_view_order_bottom_left.setOnClickListener(null);
			btn_view_order_bottom_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentAftermarket = new Intent(mContext, ActivityOrderAftermarket.class);
					intentAftermarket.putExtra(ActivityOrderAftermarket.ORDER_TYPE, ActivityOrderAftermarket.ORDER_TYPE_CLASS);// 1:课程订单
					ActivityHandover.startActivity(ActivityCurriculumOrderViewOrder.this, intentAftermarket);
				}
			});
		}

		// 支付方式显示
		if ("zhifubao".equals(orderInfo.getPay_type())) {
			if ("daifahuo".equals(orderInfo.getOrder_status()) || "yipingjia".equals(orderInfo.getOrder_status())
					|| "yifahuo".equals(orderInfo.getOrder_status())) {
				tv_order_payment.setText(R.string.order_handleway_payment_result_alipay);
			} else {
				tv_order_payment.setText(R.string.order_handleway_payment_result_alipay_unpaid);
			}
		} else if ("weixin".equals(orderInfo.getPay_type())) {
			if ("daifahuo".equals(orderInfo.getOrder_status()) || "yipingjia".equals(orderInfo.getOrder_status())
					|| "yifahuo".equals(orderInfo.getOrder_status())) {
				tv_order_payment.setText(R.string.order_handleway_payment_result_wechat);
			} else {
				tv_order_payment.setText(R.string.order_handleway_payment_result_wechat_unpaid);
			}
		}
		// 跳转到对应的课程详情
		include_order_goods_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(orderInfo.getIs_free())) {
					GoToOtherActivity.go2CurriculumDetail((Activity) mContext, orderInfo.getClass_id());
				} else {
					GoToOtherActivity.go2VipVideoCourse((Activity) mContext, orderInfo.getClass_id());
				}
			}
		});
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		// Only the bottom back image is wired to onClick; the hidden top arrow gets no listener.
		iv_bottomBack.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcase_action_curriculumorder_statechanged");
		// Registered with a filter holding only the order-state-changed action, so the receiver
		// sees no other broadcast.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onUnRegistReceiver() {
		// The receiver field is assigned at construction and never cleared in this class, so this
		// check always passes.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Any other view id routed here is ignored.
			case R.id.img_back :
				finish();
				break;
			default :
				break;
		}
	}

	@Override
	protected void handlerMessage(Message msg) {
		PromptManager.closeProgressDialog();
		// msg.what selects the request: 0 carries the order detail result, 1 the payment result;
		// arg1 carries the outcome code within each.
		switch (msg.what) {
			case 0 :// 获取课程订单详情
				switch (msg.arg1) {
					case 200 :
						// With arg1 200 the message object is taken as the parsed OrderInfo and
						// replaces the field before status is checked.
						orderInfo = (OrderInfo) msg.obj;
						if (orderInfo.isStatus()) {
							// isClickPay decides the route: after the pay button the order goes to
							// crafterPay, otherwise it is drawn by fillData.
							if (isClickPay) {// 点击对订单进行支付
								if (orderInfo != null) {
									crafterPay(orderInfo);
								}
							} else {
								fillData(orderInfo);
							}
						}
						// The server message is shown as a toast whether or not the status flag
						// was true.
						ToastUtil.show(mContext, orderInfo.getMsg());
						break;
					case 201 :
						// Codes 201 and 202 both show the empty-response toast and leave the order
						// and views unchanged.
						ToastUtil.show(mContext, R.string.http_rsp_is_null);
						break;
					case 202 :
						ToastUtil.show(mContext, R.string.http_rsp_is_null);
						break;
				}
				break;
			case 1 :// 支付结果
				switch (msg.arg1) {
					case 100 :
						// Code 100 means payment succeeded: it opens the group login with the
						// order's class_hx_gid, then broadcasts the daifahuo state so this screen
						// and any listening order lists switch to the paid state.
						GoToOtherActivity.go2LoginHx((Activity) mContext, orderInfo.getClass_hx_gid());
						ToastUtil.show(mContext, R.string.order_pay_success);
						// 支付成功发送订单状态变化广播
						ManagerBroadCast.sendOrderStateChanged(mContext, "daifahuo", orderInfo.getClass_id(), orderInfo.getOrder_id());
						boolean is_free = false;
						if (orderInfo != null) {
							if (orderInfo.getIs_free() != null) {
								// is_free becomes true only for the string "1"; "0" gives false
								// and null leaves the default false. Integer.valueOf needs a
								// numeric string, and a non-numeric value throws
								// NumberFormatException here.
								if (Integer.valueOf(orderInfo.getIs_free()) == 1) {
									is_free = true;
								} else {
									is_free = false;
								}
							}
						}
						// The success screen receives the order's fields as read now, so the
						// status passed is whatever the order held when this message was handled.
						GoToOtherActivity.gotoOrderPaySuccess((Activity) mContext, orderInfo.getOpenIm_id(), orderInfo.getClass_id(),
								orderInfo.getGroup_id(), orderInfo.getOrder_sn(), orderInfo.getClassAddress(), orderInfo.getType(), orderInfo.getSeller_id(),
								orderInfo.getSubject(), orderInfo.getConsignee(), orderInfo.getMobile(), orderInfo.getAdd_time(),
								orderInfo.getOrder_status(), orderInfo.getContact_way(), is_free);
						break;
					// Codes 102, 103 and 104 all show the same payment failure toast and leave the
					// order untouched.
					case 102 :
					case 103 :
					case 104 :
						ToastUtil.show(mContext, R.string.order_pay_fail);
						break;
				}
				break;
		}
	}

	/**
	 * @Title: AsynOrderStatusChange
	 * @Description: 异步修改订单状态（取消订单）
	 * @param url
	 * @param pos
	 */
	private void AsynOrderStatusChange(String url, final int pos) {
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				if (result != null) {
					// A body that JsonParseUtil cannot turn into a CommonResp yields null and gets
					// the same empty-response toast as a null body.
					CommonResp commonResp = JsonParseUtil.parseBean(result, CommonResp.class);
					if (commonResp != null) {
						if (commonResp.isStatus()) {
							// On success the cancelled state is broadcast before finish, so other
							// screens holding this order can switch to yiquxiao; the server
							// message is toasted on both outcomes.
							ManagerBroadCast.sendOrderStateChanged(mContext, "yiquxiao", orderInfo.getClass_id(), orderInfo.getOrder_id());
							finish();
						}
						ToastUtil.show(mContext, commonResp.getMsg());
					} else {
						ToastUtil.show(mContext, R.string.http_rsp_is_null);
					}
				} else {
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				}
			}

			// A failed request shows a toast. onFinish still closes the progress dialog.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the progress dialog is closed on
				// every outcome of the request.
				PromptManager.closeProgressDialog();
			}
		});
	}

	// 弹出订单详情PopWindow
	public void showPopWindow() {
		// The popup and its listeners are built once and reused; later calls only show it again.
		if (mPopupWindow == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.sgk_order_detail_pop, null);
			// The window takes the full screen size reported by DeviceUtil and is focusable, so it
			// takes key and touch input while open.
			mPopupWindow = new PopupWindow(view, DeviceUtil.getScrrenWidth(mContext), DeviceUtil.getScrrenHeight(mContext), true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A background drawable is set, even one with a null bitmap, because outside-touch
			// dismissal depends on a background on older Android versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			view.setFocusableInTouchMode(true);

			View view_pop_cancel = view.findViewById(R.id.view_pop_cancel);
			TextView tv_view_guide = (TextView) view.findViewById(R.id.tv_view_guide);
			TextView tv_edit_guide = (TextView) view.findViewById(R.id.tv_edit_guide);
			TextView tv_pop_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);

			view_pop_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both cancel views dismiss only when showing, so a repeated tap does nothing.
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});
			tv_pop_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			});
			// 查看操作指南
			tv_view_guide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					// The guide listeners read the orderInfo field at click time, so they use the
					// hand_id of the order loaded most recently, not the one present when the
					// popup was built.
					GoToOtherActivity.go2CourseDetail((Activity) mContext, orderInfo.getHand_id());
				}
			});
			// 编辑操作指南
			tv_edit_guide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					GoToOtherActivity.goToEditCourse(mContext, orderInfo.getHand_id(), true, true);
				}
			});
			mPopupWindow.update();
		}
		// top_title only supplies the window token; the popup is placed at the bottom of that
		// window with no offset.
		mPopupWindow.showAtLocation(top_title, Gravity.BOTTOM, 0, 0);
	}
}
