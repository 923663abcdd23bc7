/*
 * Shows the details of one crowdfunding order, identified by the "order_sn" extra, and offers
 * actions that depend on the order's status code. onInitData starts a fetch through
 * AsyncGetOrderInfo, and handlerMessage treats what 0 as that result. A fetch started by the pay
 * button sets isClickPay, so the fresh status is checked before crafterPay is called. fillOutData
 * lays out the views and attaches the click handlers. Cancel and confirm-receipt go through
 * AsynOrderStatusChange, which broadcasts an order-list update and closes the screen; payment
 * results come back to handlerMessage as what 1.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.CommonResp;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

/**
 * 订单详情界面
 * 
 */
public class ActivityViewOrderDetailNew extends BaseActivityPay {

	private ImageView iv_back;// 返回
	private View include_order_goods_info;// 众筹项目信息
	private LinearLayout ll_order_sn, ll_order_owner_nickname_frame, ll_order_owner_nickname_frame_line;
	private TextView tv_order_owner_nickname;
	private TextView top_title, btn_view_order_bottom_left, btn_view_order_bottom_right, tv_view_order_bottom_hint,
			tv_order_sn, tv_order_create_time, order_goods_price, order_goods_name, order_goods_status,
			order_goods_type, tv_order_owner_name, tv_order_owner_phone, tv_order_owner_detail_address,
			tv_order_owner_email, tv_order_remarks, tv_order_payment, tv_order_delivery;
	private ImageView order_goods_pic; // 众筹商品的图片

	/**
	 * Replaced on each successful fetch. The click listeners in fillOutData read that method's
	 * parameter, while AsynOrderStatusChange writes to this field.
	 */
	private OrderInfo orderInfo;// 订单详细信息
	/**
	 * Links the pay button's refetch to handlerMessage, so that one result is handled as a pay
	 * attempt instead of a plain redisplay.
	 */
	private boolean isClickPay = false;// 是否点击了支付标记位

	@Override
	protected void handlerMessage(Message msg) {
		// Closes the dialog for every message, including payment callbacks and fetches that never
		// opened one.
		PromptManager.closeProgressDialog();
		switch (msg.what) {
		case 0:// 获取订单详情的结果
			switch (msg.arg1) {
			case 200:
				orderInfo = (OrderInfo) msg.obj;
				if (orderInfo != null) {
					String gtype = orderInfo.getGtype();
					// Only "funding" orders are displayed. Any other gtype, or a null one, leaves
					// the screen as it was.
					if ("funding".equals(gtype)) {
						// 点击支付后重新获取到的订单信息
						if (isClickPay) {
							// The flag is cleared before branching, so the reload in the expired
							// branch and any later fetch go to fillOutData. For example, if the
							// user taps pay on a "10" order, a response still at "10" calls
							// crafterPay, a response at "20" is redisplayed, and any other code
							// shows the expiry toast and reloads.
							isClickPay = false;
							if ("10".equals(orderInfo.getOrder_status_code())) {
								/** 唤起支付 */
								crafterPay(orderInfo);
							} else if ("20".equals(orderInfo.getOrder_status_code())) {
								fillOutData(orderInfo);
							} else {
								ToastUtil.show(mContext, "该订单已过期,请重新下单");
								// 订单过期后,重新加载订单详情
								isClickPay = false;
								// onInitData opens the progress dialog again and refetches by the
								// intent's order_sn.
								onInitData();
							}
						} else {
							fillOutData(orderInfo);
						}
					}
				}
				break;

			// 201 and 202 show the same empty-response toast.
			case 201:
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
				break;
			case 202:
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
				break;
			}
			break;
		case 1:// 支付回调信息
			switch (msg.arg1) {
			case 100:// 支付成功
				ToastUtil.show(mContext, R.string.order_pay_success);
				// The order is reloaded so the screen shows the status that follows payment.
				onInitData(); // 重新加载订单详情
				break;
			case 102:// 支付失败
			case 103:
			case 104:
				ToastUtil.show(mContext, R.string.order_pay_fail);
				break;
			}
			break;
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_view_order_detail_new;
	}

	@Override
	protected void onInitView() {
		// 返回按钮
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		// The back button is hidden, so this screen has no title-bar exit.
		iv_back.setVisibility(View.GONE);
		// 顶部标题
		top_title = (TextView) findViewById(R.id.tv_top_common_title);
		top_title.setText(R.string.title_view_order);
		// 订单项目信息
		include_order_goods_info = findViewById(R.id.include_order_goods_info);
		ll_order_sn = (LinearLayout) findViewById(R.id.ll_order_sn);// 订单号所在布局
		tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);// 订单号
		tv_order_create_time = (TextView) findViewById(R.id.tv_order_create_time);// 订单创建的时间
		order_goods_pic = (ImageView) findViewById(R.id.order_goods_pic);// 众筹产品配图
		order_goods_name = (TextView) findViewById(R.id.order_goods_name);// 众筹产品名称
		order_goods_type = (TextView) findViewById(R.id.order_goods_type);// 众筹的产品品类
		order_goods_price = (TextView) findViewById(R.id.order_goods_price);// 众筹产品的价格
		order_goods_status = (TextView) findViewById(R.id.order_goods_status);// 众筹的订单状态
		// 订货人的信息
		tv_order_owner_name = (TextView) findViewById(R.id.tv_order_owner_name);// 订货人姓名
		tv_order_owner_phone = (TextView) findViewById(R.id.tv_order_owner_phone);// 订货人电话
		tv_order_owner_detail_address = (TextView) findViewById(R.id.tv_order_owner_detail_address);// 订货人详细地址
		tv_order_owner_email = (TextView) findViewById(R.id.tv_order_owner_email);// 订货人E-mail
		tv_order_remarks = (TextView) findViewById(R.id.tv_order_remarks);// 订货人留言
		// 底部支付方式及按钮
		tv_view_order_bottom_hint = (TextView) findViewById(R.id.tv_view_order_bottom_hint);
		tv_order_payment = (TextView) findViewById(R.id.tv_order_payment);
		tv_order_delivery = (TextView) findViewById(R.id.tv_order_delivery);
		btn_view_order_bottom_left = (TextView) findViewById(R.id.btn_view_order_bottom_left);
		btn_view_order_bottom_right = (TextView) findViewById(R.id.btn_view_order_bottom_right);

		ll_order_owner_nickname_frame = (LinearLayout) findViewById(R.id.ll_order_owner_nickname_frame);
		tv_order_owner_nickname = (TextView) findViewById(R.id.tv_order_owner_nickname);
		ll_order_owner_nickname_frame_line = (LinearLayout) findViewById(R.id.ll_order_owner_nickname_frame_line);
	}

	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		PromptManager.showProgressDialog(mContext, "正在加载订单详情...");
		String order_sn = intent.getStringExtra("order_sn");
		// The dialog opened above is closed by the first line of handlerMessage when the result
		// arrives.
		AsyncGetOrderInfo(ConstantsPayApi.URL_CROWD_FUNDING_ORDER_DETAIL, order_sn);
	}

	/**
	 * 将获取到的订单信息数据填充到界面上
	 * 
	 */
	private void fillOutData(final OrderInfo orderInfo) {
		// 显示订单号和时间
		ll_order_sn.setVisibility(View.VISIBLE);
		// Views that a branch below does not touch keep whatever an earlier call set. For example,
		// the status text color is set only for "0" and "40", and status codes outside 0, 10, 20,
		// 30 and 40 leave the buttons and status text unchanged.
		tv_order_sn.setText(orderInfo.getOrder_sn());
		tv_order_create_time.setText(orderInfo.getAdd_time());

		// 筹款项目信息
		String order_goods_url = orderInfo.getHost_pic() + "@" + DensityUtil.dip2px(mContext, 75) + "w_"
				+ DensityUtil.dip2px(mContext, 75) + "h_1l";
		// The image URL is the host picture followed by a size suffix of 75 dp converted to
		// pixels. If dip2px returns 150, the suffix is "@150w_150h_1l".
		ImageLoadUtil.displayImage(mContext, order_goods_url, order_goods_pic, ImageLoadUtil.getDefaultOptions());
		order_goods_name.setText(orderInfo.getSubject());
		if ("funding".equals(orderInfo.getGtype())) {
			order_goods_type.setText("众筹");
		}
		order_goods_price.setText("¥" + orderInfo.getPrice());

		// 订货人信息
		tv_order_owner_name.setText(orderInfo.getConsignee());
		tv_order_owner_phone.setText(orderInfo.getMobile());
		tv_order_owner_detail_address.setText(orderInfo.getAddress());
		tv_order_owner_email.setText(orderInfo.getEmail());
		tv_order_remarks.setText(orderInfo.getUser_remarks());

		// 显示订单状态
		order_goods_status.setVisibility(View.VISIBLE);
		// The bottom hint starts hidden on every call and is shown again only in the "10" branch.
		tv_view_order_bottom_hint.setVisibility(View.GONE);

		if ("20".equals(orderInfo.getOrder_status_code())) {
			btn_view_order_bottom_left.setVisibility(View.GONE);
			btn_view_order_bottom_right.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setText(R.string.order_operation_customer_service);
			// The button is sized at 105 by 40 dp. setMargins takes raw pixels, so the 30 margins
			// do not scale with screen density.
			LinearLayout.LayoutParams marginLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 105),
					DensityUtil.dip2px(mContext, 40));
			marginLp.setMargins(30, 30, 30, 30);
			btn_view_order_bottom_right.setLayoutParams(marginLp);
			btn_view_order_bottom_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CustomService(mContext);
				}
			});
			order_goods_status.setText(R.string.order_status_pending_ship);

		} else if ("10".equals(orderInfo.getOrder_status_code())) {

			tv_view_order_bottom_hint.setVisibility(View.VISIBLE);

			btn_view_order_bottom_left.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setVisibility(View.VISIBLE);
			btn_view_order_bottom_left.setText(R.string.order_operation_cancel);
			btn_view_order_bottom_right.setText(R.string.order_operation_pay);

			order_goods_status.setText(R.string.order_status_pending_payment);

			// 绑定取消订单/支付点击事件
			btn_view_order_bottom_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 弹出对话框,让用户确认取消订单
					PromptManager.showDialogAboutOrder(mContext, "确定取消订单:" + orderInfo.getOrder_sn(), "是", "否",
							winWidth, true, new PromptManager.OnDialogClickListener() {

								@Override
								public void onClickOk() {
									// Confirming appends order_id to a cancel URL that already
									// holds a query string. Passing true makes
									// AsynOrderStatusChange record "0" locally.
									AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CANCEL + "&order_id="
											+ orderInfo.getOrder_id(), true);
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
					// Paying does not use the data on screen. It refetches the order so
					// handlerMessage can check that the status is still "10" before crafterPay.
					isClickPay = true;
					if (!TextUtils.isEmpty(orderInfo.getOrder_sn())) {
						AsyncGetOrderInfo(ConstantsPayApi.URL_CROWD_FUNDING_ORDER_DETAIL, orderInfo.getOrder_sn());
					}
				}
			});
		} else if ("30".equals(orderInfo.getOrder_status_code())) {

			btn_view_order_bottom_left.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setVisibility(View.VISIBLE);
			btn_view_order_bottom_left.setText(R.string.order_operation_shipping);
			btn_view_order_bottom_right.setText(R.string.order_operation_confirm_receipt);

			order_goods_status.setText(R.string.order_status_pending_receipt);
			// 查看物流信息
			btn_view_order_bottom_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentDelivery = new Intent(mContext, ActivityOrderDelivery.class);
					// The delivery screen receives is_view_delivery set to true along with
					// order_id. The "40" branch passes the same id under "hand_id" instead.
					intentDelivery.putExtra("is_view_delivery", true);
					intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
					ActivityHandover.startActivity(ActivityViewOrderDetailNew.this, intentDelivery);
				}
			});
			// 确认收货
			btn_view_order_bottom_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirmation text states the order price as the amount to be paid to the
					// seller.
					PromptManager.showDialogAboutOrder(mContext,
							"请您收到货后再点击“是”，点击“是”后" + orderInfo.getPrice() + "元直接付款到卖家账户。您是否确认收货？", "是", "否",
							winWidth, true, new PromptManager.OnDialogClickListener() {

								@Override
								public void onClickOk() {
									// false makes AsynOrderStatusChange record "40" locally.
									AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CONFIRM_RECEIPT + "&order_id="
											+ orderInfo.getOrder_id(), false);
								}

								@Override
								public void onClickCancel() {

								}
							});
				}
			});
		} else if ("0".equals(orderInfo.getOrder_status_code())) {
			btn_view_order_bottom_left.setVisibility(View.GONE);
			btn_view_order_bottom_right.setVisibility(View.GONE);
			order_goods_status.setText(R.string.order_status_closed);
			order_goods_status.setTextColor(Color.parseColor("#707070"));

		} else if ("40".equals(orderInfo.getOrder_status_code())) {
			btn_view_order_bottom_left.setVisibility(View.VISIBLE);
			btn_view_order_bottom_right.setVisibility(View.VISIBLE);
			btn_view_order_bottom_left.setText(R.string.order_operation_shipping);
			btn_view_order_bottom_right.setText(R.string.order_operation_customer_service);

			order_goods_status.setText(R.string.order_status_success);
			order_goods_status.setTextColor(Color.parseColor("#008c23"));
			btn_view_order_bottom_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentDelivery = new Intent(mContext, ActivityOrderDelivery.class);
					intentDelivery.putExtra("hand_id", orderInfo.getOrder_id());
					ActivityHandover.startActivity(ActivityViewOrderDetailNew.this, intentDelivery);
				}
			});

			btn_view_order_bottom_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					GoToOtherActivity.go2CustomService(mContext);
				}
			});
		}

		// Delivery and pay_type values other than those listed leave their text views unchanged.
		// For Alipay and WeChat, status "10" or "0" selects the unpaid wording.
		if ("all".equals(orderInfo.getDelivery())) {
			tv_order_delivery.setText(R.string.order_handleway_deliverytime_value_unlimited); // 全天
		} else if ("holiday".equals(orderInfo.getDelivery())) {
			tv_order_delivery.setText(R.string.order_handleway_deliverytime_value_weekendandholiday); // 双休日和假日
		} else if ("work".equals(orderInfo.getDelivery())) {
			tv_order_delivery.setText(R.string.order_handleway_deliverytime_value_workaday); // 工作日
		}

		// 用户选择支付的方式
		if ("zhifubao".equals(orderInfo.getPay_type())) {
			// 待付款或已关闭的订单显示为未支付
			if (("10".equals(orderInfo.getOrder_status_code())) || ("0".equals(orderInfo.getOrder_status_code()))) {
				tv_order_payment.setText(R.string.order_handleway_payment_result_alipay_unpaid);
			} else {
				tv_order_payment.setText(R.string.order_handleway_payment_result_alipay); // 支付宝支付
			}
		} else if ("weixin".equals(orderInfo.getPay_type())) {
			// 待付款或已关闭的订单显示为未支付
			if (("10".equals(orderInfo.getOrder_status_code())) || ("0".equals(orderInfo.getOrder_status_code()))) {
				tv_order_payment.setText(R.string.order_handleway_payment_result_wechat_unpaid);
			} else {
				tv_order_payment.setText(R.string.order_handleway_payment_result_wechat);
			}
		}

		// 点击项目信息跳转到H5详情页面
		include_order_goods_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("funding".equals(orderInfo.getGtype())) {
					// Tapping the goods block opens the topic page by getShijiTopicId, but only
					// for "funding" orders.
					GoToOtherActivity.go2TopicDetailH5((Activity) mContext, orderInfo.getShijiTopicId());
				}
			}
		});

		// The nickname row and its divider are hidden for every status.
		ll_order_owner_nickname_frame.setVisibility(View.GONE);
		tv_order_owner_nickname.setVisibility(View.GONE);
		ll_order_owner_nickname_frame_line.setVisibility(View.GONE);
	}

	/**
	 * On a response whose status is true, this updates the local status, broadcasts the order-list
	 * refresh action and finishes the activity. The server message is shown as a toast in both
	 * cases. Failures show a toast, and onFinish still closes the progress dialog.
	 */
	private void AsynOrderStatusChange(String url, final Boolean isCancel) {
		// No progress dialog is opened here, but onFinish closes any that is showing. The server's
		// message is shown only when the body parses to a CommonResp.
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String str) {
				if (str != null) {
					CommonResp commonResp = JsonParseUtil.parseBean(str, CommonResp.class);
					if (commonResp != null) {
						if (commonResp.isStatus()) {
							if (isCancel) {
								// Cancel records "0" and confirm-receipt records "40" in the local
								// order before the screen closes.
								orderInfo.setOrder_status("0");
							} else {
								orderInfo.setOrder_status("40");
							}
							// 发送订单列表更新的广播并且结束当前的Activity
							Intent orderBroadCast = new Intent();
							orderBroadCast.setAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
							mContext.sendBroadcast(orderBroadCast);
							// Finishes after the broadcast, so order lists listening for the
							// action can refresh while this screen closes.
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

			@Override
			public void onFailure(int statusCode, Header[] headers, String str, Throwable throwable) {
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				PromptManager.closeProgressDialog();
			}
		});
	}

	/**
	 * Left empty; the click handlers are attached per view in fillOutData.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * These hooks have no work to do in this activity and are left empty.
	 */
	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {

	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

}
