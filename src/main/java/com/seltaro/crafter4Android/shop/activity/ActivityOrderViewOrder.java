/*
 * Shows one shop order's details to either its buyer or its seller, and offers actions that depend
 * on the order's status. onInitData reads the request URL and role from the intent, shows a
 * progress dialog and calls AsyncGetOrderInfo. handlerMessage then handles replies: msg.what 0
 * carries order details and 1 carries payment results. A successful detail reply goes to fillData,
 * which binds the views and wires each button for the current role and status. The pay button sets
 * isClickPay and fetches the details again, so that reply goes to crafterPay instead. Cancel and
 * confirm-receipt go through AsynOrderStatusChange, which on success updates the local order,
 * redraws it, broadcasts a list update and closes the screen.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.PromptManager.OnDialogClickListener;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.CommonResp;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

public class ActivityOrderViewOrder extends BaseActivityPay {
	private ImageView iv_back,order_goods_pic;
	private TextView top_title;
	/**
	 * Detail endpoint taken from the "extra_request_url" extra; it is used only for the first load
	 * in onInitData.
	 */
	private String requsetUrl = "";
	/**
	 * Starts from the "buyer_or_seller" extra (default true), but a detail reply's from field can
	 * overwrite it before fillData. It picks the buyer or seller buttons, the hint, the nickname
	 * row and what a tap on the goods block does.
	 */
	private boolean isBuyer = true;
	/**
	 * Once the pay button sets this, every later successful detail reply goes to crafterPay
	 * instead of fillData. Nothing in this class sets it back to false.
	 */
	private boolean isClickPay = false;
	private View include_order_goods_info;
	private TextView order_goods_name,order_goods_type,order_goods_price,order_goods_status;
	private TextView tv_order_owner_name,tv_order_owner_phone,tv_order_owner_detail_address,
					tv_order_owner_email,tv_order_remarks;
	private TextView tv_view_order_bottom_hint;//提示
	private TextView tv_order_payment,tv_order_delivery;
	private Button btn_view_order_bottom_left,btn_view_order_bottom_right;
	private LinearLayout ll_order_owner_nickname_frame; // 下单人昵称外围布局
	private LinearLayout ll_order_owner_nickname_frame_line;
	private TextView  tv_order_owner_nickname; // 下单人昵称
	/**
	 * Latest order from a detail reply. AsynOrderStatusChange changes its status in place, and the
	 * popup's listeners read its hand_id when clicked.
	 */
	private OrderInfo orderInfo;
	/**
	 * Built lazily by showPopWindow on first use and then reused for every later call.
	 */
	private PopupWindow mPopupWindow;
	private LinearLayout ll_order_sn; // 订单编号外围
	private TextView tv_order_sn;//订单编号
	private TextView tv_order_create_time;//下单时间
	@Override
	public void onClick(View v){
		// Only the back arrow is handled; onSetLinstener registers this activity as its listener.
		switch(v.getId()){
		case R.id.top_image_left:
			finish();
			break;
		}
	}
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_order_view_order;
	}
	@Override
	protected void onInitView() {
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		iv_back.setVisibility(View.VISIBLE);
		top_title = (TextView) findViewById(R.id.tv_top_common_title);
		top_title.setText(R.string.title_view_order);
		
		include_order_goods_info = findViewById(R.id.include_order_goods_info);
		 ll_order_sn = (LinearLayout) findViewById(R.id.ll_order_sn); // 订单编号外围
		tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
		tv_order_create_time = (TextView) findViewById(R.id.tv_order_create_time);
		order_goods_pic = (ImageView) findViewById(R.id.order_goods_pic);
		order_goods_name = (TextView) findViewById(R.id.order_goods_name);
		order_goods_type = (TextView) findViewById(R.id.order_goods_type);
		order_goods_price = (TextView) findViewById(R.id.order_goods_price);
		order_goods_status = (TextView) findViewById(R.id.order_goods_status);
		tv_order_owner_name = (TextView) findViewById(R.id.tv_order_owner_name);
		tv_order_owner_phone = (TextView) findViewById(R.id.tv_order_owner_phone);
		tv_order_owner_detail_address = (TextView) findViewById(R.id.tv_order_owner_detail_address);
		tv_order_owner_email = (TextView) findViewById(R.id.tv_order_owner_email);
		tv_order_remarks = (TextView) findViewById(R.id.tv_order_remarks);
		tv_view_order_bottom_hint = (TextView) findViewById(R.id.tv_view_order_bottom_hint);
		tv_order_payment = (TextView) findViewById(R.id.tv_order_payment);
		tv_order_delivery = (TextView) findViewById(R.id.tv_order_delivery);
		btn_view_order_bottom_left = (Button) findViewById(R.id.btn_view_order_bottom_left);
		btn_view_order_bottom_right = (Button) findViewById(R.id.btn_view_order_bottom_right);
		ll_order_owner_nickname_frame = (LinearLayout) findViewById(R.id.ll_order_owner_nickname_frame); // 下单人昵称外围布局
		tv_order_owner_nickname = (TextView) findViewById(R.id.tv_order_owner_nickname);
		ll_order_owner_nickname_frame_line = (LinearLayout) findViewById(R.id.ll_order_owner_nickname_frame_line);
	}
	@Override
	protected void onInitData() {
		Intent intent =getIntent();
		// A missing extra leaves requsetUrl null, and that null is passed straight to
		// AsyncGetOrderInfo.
		requsetUrl = intent.getStringExtra("extra_request_url");
		isBuyer = intent.getBooleanExtra("buyer_or_seller", true);
		// handlerMessage closes this dialog first thing, whatever kind of message arrives.
		PromptManager.showProgressDialog(mContext, "正在加载订单详情...");
		AsyncGetOrderInfo(requsetUrl);
	}
	/**
	 * Can run more than once (after a local status change), so each status branch sets both bottom
	 * buttons' visibility itself. An unknown status leaves the buttons and status label as they
	 * were. The status text colour is set only in some branches, so a branch without one keeps the
	 * view's current colour.
	 */
	private void fillData(final OrderInfo orderInfo){
		ll_order_sn.setVisibility(View.VISIBLE);
		tv_order_sn.setText(orderInfo.getOrder_sn());
		tv_order_create_time.setText(orderInfo.getAdd_time());
		ImageLoadUtil.displayImage(mContext, OssImageUrlUtils.magicUrl(mContext, orderInfo.getHost_pic(),OssImageUrlUtils.COURSE_SS), order_goods_pic, ImageLoadUtil.getDefaultOptions());
		order_goods_name.setText(orderInfo.getSubject());
		// class_material shows the same label as material; any other gtype leaves the label
		// unchanged.
		if("material".equals(orderInfo.getGtype())){
			order_goods_type.setText("材料");
		}else if("goods".equals(orderInfo.getGtype())){
			order_goods_type.setText("成品");
		}else if("class_material".equals(orderInfo.getGtype())){
			order_goods_type.setText("材料");
		}
		// Price is shown as received with a yuan sign in front; for example "12.50" becomes
		// "￥12.50".
		order_goods_price.setText("￥"+orderInfo.getPrice());
		
		tv_order_owner_name.setText(orderInfo.getConsignee());
		tv_order_owner_phone.setText(orderInfo.getMobile());
		tv_order_owner_detail_address.setText(orderInfo.getAddress());
		tv_order_owner_email.setText(orderInfo.getEmail());
		tv_order_remarks.setText(orderInfo.getUser_remarks());
		
		// The bottom hint appears only for a buyer whose order is still awaiting payment.
		if(isBuyer){
			if("daifukuan".equals(orderInfo.getOrder_status())){
				tv_view_order_bottom_hint.setVisibility(View.VISIBLE);
			}else{
				tv_view_order_bottom_hint.setVisibility(View.GONE);
			}
		}else{
			tv_view_order_bottom_hint.setVisibility(View.GONE);
		}
		
		order_goods_status.setVisibility(View.VISIBLE);
		// Five status strings are handled: daifahuo, daifukuan, yifahuo, yiquxiao and yiwancheng.
		// Within each, the buyer and seller get different buttons.
		if ("daifahuo".equals(orderInfo.getOrder_status())) { //待发货
			if (isBuyer) {
				btn_view_order_bottom_left.setVisibility(View.GONE);
				btn_view_order_bottom_right.setVisibility(View.GONE);
				order_goods_status.setText(R.string.order_status_pending_ship);
			} else {
				btn_view_order_bottom_left.setVisibility(View.GONE);
				btn_view_order_bottom_right.setVisibility(View.VISIBLE);
				btn_view_order_bottom_right.setText(R.string.order_operation_ship);
				order_goods_status.setText(R.string.order_status_seller_paid);
				order_goods_status.setTextColor(getResources().getColor(R.color.order_tv_red));
				btn_view_order_bottom_right.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Seller ships: opens the delivery screen with is_view_delivery false and
						// the seller flag, passing the order id.
						Intent intentDelivery = new Intent(mContext,ActivityOrderDelivery.class);
						intentDelivery.putExtra("is_view_delivery", false);
						intentDelivery.putExtra("buyer_or_seller", false);
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity(ActivityOrderViewOrder.this, intentDelivery);
					}
				});
			}
		} else if ("daifukuan".equals(orderInfo.getOrder_status())) { //待付款
			if (isBuyer) {
				btn_view_order_bottom_left.setVisibility(View.VISIBLE);
				btn_view_order_bottom_right.setVisibility(View.VISIBLE);
				btn_view_order_bottom_left.setText(R.string.order_operation_cancel);
				btn_view_order_bottom_right.setText(R.string.order_operation_pay);
				order_goods_status.setText(R.string.order_status_pending_payment);
				btn_view_order_bottom_left.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Confirming calls AsynOrderStatusChange with isCancel true, so a
						// successful reply marks the local order yiquxiao.
						PromptManager.showDialogAboutOrder(mContext, "确定取消订单:"+orderInfo.getOrder_sn(), "是"
								, "否", winWidth, Boolean.TRUE,new OnDialogClickListener() {
									
									@Override
									public void onClickOk() {
										AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CANCEL+
												"&order_id="+orderInfo.getOrder_id(), 0,true);
									}
									
									@Override
									public void onClickCancel() {
										
									}
								});
					}
				});
				
				btn_view_order_bottom_right.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Pays by fetching the details again with from=buyer rather than with the
						// order already shown; isClickPay sends that reply to crafterPay. For
						// example, order_id 88 appends "&order_id=88&from=buyer" to
						// URL_ORDER_DETAIL.
						isClickPay = true;
						AsyncGetOrderInfo(ConstantsPayApi.URL_ORDER_DETAIL+
								"&order_id="+orderInfo.getOrder_id()+"&from=buyer");
					}
				});
			} else {
				btn_view_order_bottom_left.setVisibility(View.GONE);
				btn_view_order_bottom_right.setVisibility(View.GONE);
				order_goods_status.setText(R.string.order_status_seller_pending_payment);
				order_goods_status.setTextColor(getResources().getColor(R.color.order_tv_red));
			}
		} else if ("yifahuo".equals(orderInfo.getOrder_status())) { //已发货
			if (isBuyer) {
				btn_view_order_bottom_left.setVisibility(View.VISIBLE);
				btn_view_order_bottom_right.setVisibility(View.VISIBLE);
				btn_view_order_bottom_left.setText(R.string.order_operation_shipping);
				btn_view_order_bottom_right.setText(R.string.order_operation_confirm_receipt);
				order_goods_status.setText(R.string.order_status_pending_receipt);
				btn_view_order_bottom_left.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent intentDelivery = new Intent(mContext,ActivityOrderDelivery.class);
						// Buyer views shipping: is_view_delivery true, with no role extra.
						intentDelivery.putExtra("is_view_delivery", true);
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity(ActivityOrderViewOrder.this, intentDelivery);
					}
				});
				
				btn_view_order_bottom_right.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						// The prompt embeds the price; with price "30" it says 30元 will go
						// straight to the seller.
						PromptManager.showDialogAboutOrder(mContext, "请您收到货后再点击“是”，点击“是”后"+orderInfo.getPrice()+"元直接付款到卖家账户。您是否确认收货？", "是", "否", winWidth, Boolean.TRUE, new OnDialogClickListener() {							
							@Override
							public void onClickOk() {
								// isCancel false, so a successful reply marks the local order
								// yiwancheng.
								AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_CONFIRM_RECEIPT+
										"&order_id="+orderInfo.getOrder_id(), 0,false);
							}
							
							@Override
							public void onClickCancel() {
								
							}
						});
					}
				});
			} else {
				btn_view_order_bottom_left.setVisibility(View.GONE);
				btn_view_order_bottom_right.setVisibility(View.VISIBLE);				
				btn_view_order_bottom_right.setText(R.string.order_operation_shipping);
				order_goods_status.setText(R.string.order_status_seller_shipped);
				order_goods_status.setTextColor(getResources().getColor(R.color.order_tv_red));
				btn_view_order_bottom_right.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						// Seller's shipped-order button opens the delivery screen with the seller
						// flag but no is_view_delivery extra.
						Intent intentDelivery = new Intent(mContext,ActivityOrderDelivery.class);
						intentDelivery.putExtra("buyer_or_seller", false);
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity(ActivityOrderViewOrder.this, intentDelivery);
					}
				});
			}
		} else if ("yiquxiao".equals(orderInfo.getOrder_status())) { //已取消
			// A cancelled order offers no actions to either role.
			btn_view_order_bottom_left.setVisibility(View.GONE);
			btn_view_order_bottom_right.setVisibility(View.GONE);		
			
			order_goods_status.setText(R.string.order_status_closed);
			order_goods_status.setTextColor(Color.parseColor("#707070"));
		} else if ("yiwancheng".equals(orderInfo.getOrder_status())) { //已完成
			
			
			if (isBuyer) {
				btn_view_order_bottom_left.setVisibility(View.VISIBLE);
				btn_view_order_bottom_right.setVisibility(View.VISIBLE);
				btn_view_order_bottom_left.setText(R.string.order_operation_shipping);
				btn_view_order_bottom_right.setText(R.string.order_operation_finish);
				order_goods_status.setText(R.string.order_status_success);
				order_goods_status.setTextColor(Color.parseColor("#008c23"));
				
				btn_view_order_bottom_left.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent intentDelivery = new Intent(mContext,ActivityOrderDelivery.class);
						intentDelivery.putExtra("hand_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity(ActivityOrderViewOrder.this, intentDelivery);
					}
				});
				btn_view_order_bottom_right.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						// The after-sales screen is opened with no extras.
						Intent intentAftermarket = new Intent(mContext,ActivityOrderAftermarket.class);
						ActivityHandover.startActivity(ActivityOrderViewOrder.this, intentAftermarket);
					}
				});
			} else {
				btn_view_order_bottom_left.setVisibility(View.GONE);
				btn_view_order_bottom_right.setVisibility(View.VISIBLE);
				btn_view_order_bottom_right.setText(R.string.order_operation_shipping);				
				order_goods_status.setText(R.string.order_status_success);
				order_goods_status.setTextColor(Color.parseColor("#008c23"));
				btn_view_order_bottom_right.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent intentDelivery = new Intent(mContext,ActivityOrderDelivery.class);
						intentDelivery.putExtra("buyer_or_seller", false);
						intentDelivery.putExtra("order_id", orderInfo.getOrder_id());
						ActivityHandover.startActivity(ActivityOrderViewOrder.this, intentDelivery);
					}
				});
			}	
		}
		
		// Delivery time maps all, holiday and work to their labels; any other value leaves the
		// text unchanged.
		if("all".equals(orderInfo.getDelivery())){
			tv_order_delivery.setText(R.string.order_handleway_deliverytime_value_unlimited);
		}else if("holiday".equals(orderInfo.getDelivery())){
			tv_order_delivery.setText(R.string.order_handleway_deliverytime_value_weekendandholiday);
		}else if("work".equals(orderInfo.getDelivery())){
			tv_order_delivery.setText(R.string.order_handleway_deliverytime_value_workaday);
		}
		
		// The payment label depends on the pay type and on whether money has moved: daifukuan and
		// yiquxiao count as unpaid. For example, weixin with yifahuo shows the paid WeChat text.
		if("zhifubao".equals(orderInfo.getPay_type())){
			if("daifukuan".equals(orderInfo.getOrder_status())||"yiquxiao".equals(orderInfo.getOrder_status())){
				tv_order_payment.setText(R.string.order_handleway_payment_result_alipay_unpaid);
			}else{
				tv_order_payment.setText(R.string.order_handleway_payment_result_alipay);
			}
		}else if("weixin".equals(orderInfo.getPay_type())){
			if("daifukuan".equals(orderInfo.getOrder_status())||"yiquxiao".equals(orderInfo.getOrder_status())){
				tv_order_payment.setText(R.string.order_handleway_payment_result_wechat_unpaid);
			}else{
				tv_order_payment.setText(R.string.order_handleway_payment_result_wechat);
			}

		}
		// A buyer tapping the goods block goes to a detail page chosen by gtype. For
		// class_material, is_free "1" opens the curriculum detail and any other value the VIP
		// video course.
		if(isBuyer){
			include_order_goods_info.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if ("class_material".equals(orderInfo.getGtype())) {
						if ("1".equals(orderInfo.getIs_free())) {
							GoToOtherActivity.go2CurriculumDetail(((Activity) mContext),orderInfo.getHand_id());
						} else {
							GoToOtherActivity.go2VipVideoCourse(((Activity) mContext),orderInfo.getHand_id());
						}
					} else if("material".equals(orderInfo.getGtype())){
						GoToOtherActivity.go2CourseDetail(((Activity) mContext),orderInfo.getHand_id());						
					}else if("goods".equals(orderInfo.getGtype())){
						GoToOtherActivity.go2CourseDetail(((Activity) mContext),orderInfo.getHand_id());
					}
				}
			});
		}else if(!"class_material".equals(orderInfo.getGtype())){ // 卖家可查看或编辑教程
			include_order_goods_info.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showPopWindow();
				}
			});
		}
		
		if(!isBuyer){ //卖家
			// The nickname row appears only for a seller and only when the orderer's name is
			// non-empty. Tapping it opens that user's home page by orider_uid.
			if(orderInfo !=null && !TextUtils.isEmpty(orderInfo.getOrider_uname())){
				ll_order_owner_nickname_frame.setVisibility(View.VISIBLE);
				tv_order_owner_nickname.setVisibility(View.VISIBLE);
				ll_order_owner_nickname_frame_line.setVisibility(View.VISIBLE);
				tv_order_owner_nickname.setText(orderInfo.getOrider_uname());
				ll_order_owner_nickname_frame.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GoToOtherActivity.goToUserHome(ActivityOrderViewOrder.this, orderInfo.getOrider_uid());
					}
				});
			}else{
				ll_order_owner_nickname_frame.setVisibility(View.GONE);
				tv_order_owner_nickname.setVisibility(View.GONE);
				ll_order_owner_nickname_frame_line.setVisibility(View.GONE);
			}	
		}else{
			ll_order_owner_nickname_frame.setVisibility(View.GONE);
			tv_order_owner_nickname.setVisibility(View.GONE);
			ll_order_owner_nickname_frame_line.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onSetLinstener() {
		iv_back.setOnClickListener(this);
		
	}
	@Override
	protected void handlerMessage(Message msg) {
		// Closed before dispatch so the dialog never outlives a reply, whether it succeeded or
		// failed.
		PromptManager.closeProgressDialog();
		switch (msg.what) {
		case 0: // 订单详情
			// arg1 200 means obj holds a parsed OrderInfo. 201 and 202 both show the
			// empty-response toast, and other codes do nothing.
			switch (msg.arg1) {
			case 200:
				orderInfo = (OrderInfo) msg.obj;			
				// With a false status, the order is neither paid nor drawn, but its message is
				// still shown below.
				if(orderInfo.isStatus()){
					if(isClickPay){
						if(orderInfo != null){
							crafterPay(orderInfo);
						}
					}else{
						// The server's from field overrides the role from the intent. An empty
						// value, or one other than buyer or seller, keeps the current isBuyer.
						if(!TextUtils.isEmpty(orderInfo.getFrom())){
							if("buyer".equals(orderInfo.getFrom())){
								isBuyer = true;
							}else if("seller".equals(orderInfo.getFrom())){
								isBuyer = false;
							}
						}
						fillData(orderInfo);
					}
				}
				// Shown whether the status was true or false.
				ToastUtil.show(mContext, orderInfo.getMsg());
				break;
			case 201:
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
				break;
			case 202:
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
				break;
			default:
				break;
			}
			break;
		case 1: // 支付结果
			switch (msg.arg1) {
			// 100 is success: broadcast the list-update action so order lists can refresh, then
			// close. 102 to 104 show the failure toast, and other codes are ignored.
			case 100:
				ToastUtil.show(mContext, R.string.order_pay_success);
				
				Intent orderBroad = new Intent();
				orderBroad.setAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
				mContext.sendBroadcast(orderBroad);
				
				finish();
				break;
			case 102:
			case 103:
			case 104:
				ToastUtil.show(mContext, R.string.order_pay_fail);
				break;
			}
			break;
		}
	}
	/**
	 * Sends a GET to the given cancel or confirm URL. A true status updates the local order,
	 * redraws it, broadcasts the list update and finishes. The server message is toasted either
	 * way, and a null body, unparsable body or HTTP failure shows the empty-response toast.
	 */
	private void AsynOrderStatusChange(String url,int pos,final Boolean isCancel){
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String result) {
				if(result!=null) {
					CommonResp commonResp = JsonParseUtil.parseBean(result,CommonResp.class);
					if(commonResp!=null) {
						if(commonResp.isStatus()){
							if(isCancel){
								// The status is changed locally rather than fetched again, so
								// fillData draws the new state just before the screen closes.
								orderInfo.setOrder_status("yiquxiao");
							}else{
								orderInfo.setOrder_status("yiwancheng");
							}
							fillData(orderInfo);
							
							Intent orderBroad = new Intent();
							orderBroad.setAction("com.seltaro.crafter4Android.BroadCastAction.ORDER_LIST_UPDATE");
							mContext.sendBroadcast(orderBroad);
							
							finish();
						}						
						ToastUtil.show(mContext, commonResp.getMsg());
					} else{
						ToastUtil.show(mContext, R.string.http_rsp_is_null);
					}
				} else {
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, closing any progress dialog still open.
				PromptManager.closeProgressDialog();
			}
		});
	}
	/**
	 * Required hooks left empty: this screen uses no adapter and registers no receivers.
	 */
	@Override
	protected void onAdapterLayout() {
		
	}
	
	@Override
	protected void onRegistReceiver() {
		
	}
	@Override
	protected void onUnRegistReceiver() {
		
	}
	/**
	 * Builds the popup only on the first call; later calls just show it again. Its listeners read
	 * the orderInfo field when clicked, so they act on the latest order rather than the one
	 * current at build time.
	 */
	public void showPopWindow() {
		if (mPopupWindow == null) {
			View popupView = LayoutInflater.from(mContext).inflate(R.layout.sgk_order_detail_pop, null);
			// Sized to the full screen and focusable, so it covers the page while open.
			mPopupWindow = new PopupWindow(popupView, DeviceUtil.getScrrenWidth(mContext), DeviceUtil.getScrrenHeight(mContext), true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			// Gives the window an empty bitmap drawable as its background, set together with
			// outside-touchable.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			popupView.setFocusableInTouchMode(true);
			
			View view_pop_cancel = popupView.findViewById(R.id.view_pop_cancel); // 点击区域
			
			TextView tv_view_guide = (TextView) popupView.findViewById(R.id.tv_view_guide);
			TextView tv_edit_guide = (TextView) popupView.findViewById(R.id.tv_edit_guide);
			TextView tv_pop_cancel = (TextView) popupView.findViewById(R.id.tv_pop_cancel);

			// Both the backdrop area and the cancel text dismiss the popup, and only if it is
			// currently showing.
			view_pop_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();// 销毁
					}
				}
			});
			tv_pop_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss(); // 销毁
					}
				}
			});
			
			tv_view_guide.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed before navigating so the popup does not stay over the activity
					// when the user returns.
					mPopupWindow.dismiss();
					GoToOtherActivity.go2CourseDetail(((Activity) mContext),orderInfo.getHand_id());
				}
			});
			tv_edit_guide.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					// Opens the editor for the order's hand_id.
					GoToOtherActivity.goToEditCourse(mContext, orderInfo.getHand_id(), true, true);
				}
			});
			mPopupWindow.update();
		}
		// Placed at the bottom of the window that holds top_title, with zero offsets.
		mPopupWindow.showAtLocation(top_title, Gravity.BOTTOM, 0, 0);
	}
}
