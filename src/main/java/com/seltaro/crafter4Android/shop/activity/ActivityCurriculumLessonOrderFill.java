/*
 * Shows the order form for one lesson and takes it through to payment. On start it reads the class
 * id and an optional spec from the intent, fetches the lesson details over HTTP, and fills in the
 * picture, name, price and type; the lesson type decides whether the coupon row shows. Tapping pay
 * gathers the form fields into a parameter map and submits the order. The result comes back as a
 * Message with what 0, a created order is handed to payment, and the payment result (what 1) opens
 * the success screen. A chosen coupon returns an sn and a discount, which recompute the shown
 * total with a floor of 0.01.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.LessonGood;
import com.seltaro.crafter4Android.shop.bean.LessonGoodInfo;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.coupon.ActivityMyCouponList;
import com.seltaro.crafter4Android.shop.weight.OrderHandlecontainerView;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ArithmeticUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.HashMap;

import org.apache.http.Header;

public class ActivityCurriculumLessonOrderFill extends BaseActivityPay {
	protected static final String TAG = "ActivityFillOrder";
	private LessonGood lessonGood;
	// 3 获取指南商品信息
	private static final int ACCESS_TO_GOODSINFO = 3;
	/**
	 * arg1 codes for the goods-detail message: 301 carries the parsed bean in obj, 302 is an HTTP
	 * failure, and 303 means the response could not be parsed; both failure codes open the retry
	 * dialog.
	 */
	private static final int ACCESS_TO_GOODSINFO_SUCCESS = 301;
	private static final int ACCESS_TO_GOODSINFO_FAIL = 302;
	private static final int ACCESS_TO_GOODSINFO_OTHER = 303;
	// /////////////////控件////////////////////

	private OrderHandlecontainerView payment;
	private Button bt_order_submit;
	private ImageView img_back;
	private TextView tv_title;
	/**
	 * Coupon serial returned by the coupon list; it stays null until a coupon is chosen and is
	 * only sent with the order when non-empty.
	 */
	private String sn;
	// 商品信息
	private String class_id;
	// 商品规格
	private int spec_index;
	/**
	 * spec_index is -1 when the intent carried no spec; the detail request adds spec parameters
	 * only when the index is set and this name is non-empty.
	 */
	private String spec_name;
	/**
	 * Set only from a goods-detail message; its data becomes lessonGood, which must be non-null
	 * before an order can be submitted.
	 */
	private LessonGoodInfo LessonGoodsInfo;
	private ImageView order_goods_pic;
	private TextView order_goods_name;
	private TextView order_goods_price;
	private TextView order_goods_price_hint;
	private TextView order_goods_type;
	// 提交的订单参数
	private HashMap<String, String> customerOrderParameters;
	private EditText et_customerEmail, et_customerName, et_customerPhone,et_customerWeixin,et_customerQQ;
	private TextView total_price, coupon_price, number_coupon;
	private LinearLayout ll_coupon, ll_coupon_bottom_line, ll_coupon_top_line;
	private EditText et_customerRemark;
	/**
	 * Set by the order-creation result and read again by handlePayResult, so the payment result
	 * assumes an order was created first.
	 */
	private OrderInfo orderInfo;

	public static final int REQ_ADRESS = 102;

	@Override
	protected void handlerMessage(Message msg) {
		switch (msg.what) {
		case ACCESS_TO_GOODSINFO:
			handleGoodsDetails(msg);
		case 0:
			handlerOrderInfoResult(msg);
			break;
		case 1:
			handlePayResult(msg);
		}
	}

	/**
	 * On arg1 100 it enters the lesson's chat group, broadcasts the order as "daifahuo" with the
	 * class and order ids, and opens the pay-success screen built from orderInfo. Every path ends
	 * by closing this screen.
	 */
	private void handlePayResult(Message msg) {
		switch (msg.arg1) {
		case 100:// 支付成功
			
			GoToOtherActivity.go2LoginHx((Activity) mContext, orderInfo.getClass_hx_gid());
			ManagerBroadCast.sendOrderStateChanged(mContext, "daifahuo",
					orderInfo.getClass_id(), orderInfo.getOrder_id());
			GoToOtherActivity
					.gotoOrderPaySuccess((Activity) mContext,
							orderInfo.getOpenIm_id(), orderInfo.getGroup_id(),orderInfo.getGroup_id(),
							orderInfo.getOrder_sn(),
							orderInfo.getClassAddress(), orderInfo.getType(),
							lessonGood.getUid(), orderInfo.getSubject(),
							orderInfo.getConsignee(), orderInfo.getMobile(),
							orderInfo.getAdd_time(),
							orderInfo.getOrder_status(),
							orderInfo.getContact_way(), false);
			break;
		case 102:
		case 103:
		case 104:
		default:
			finish();

		}
		finish();
	}

	// ///////////////////////获取商品信息///////////////////////
	/**
	 * 获取sgk商品回调方法
	 * 
	 * @param msg
	 */
	private void handleGoodsDetails(Message msg) {
		switch (msg.arg1) {
		case ACCESS_TO_GOODSINFO_SUCCESS:
			try {
				// The cast sits in a try, so an obj of another type leaves the field at its
				// previous value, which is null on a first load and leads to the parse-error
				// toast.
				LessonGoodsInfo = (LessonGoodInfo) msg.obj;
			} catch (Exception e) {

			}
			if (LessonGoodsInfo != null) {
				if (LessonGoodsInfo.isStatus()) {
					lessonGood = LessonGoodsInfo.getData();
					if (lessonGood != null) {
						// 如果图片路径不为空加载图片
						if (!TextUtils.isEmpty(lessonGood.getHost_pic())) {
							ImageLoadUtil.displayImageDef(mContext,
									lessonGood.getHost_pic(), order_goods_pic);
						}
						if (!TextUtils.isEmpty(lessonGood.getSubject())) {
							order_goods_name.setText(lessonGood.getSubject());
						}
						if (!TextUtils.isEmpty(lessonGood.getPrice())) {
							order_goods_price.setText("￥"
									+ lessonGood.getPrice());
							total_price.setText("￥"
									+ lessonGood.getPrice());
						}
						// Type "1" is a paid video tutorial and hides the coupon row, its
						// separator lines and the discount label; "2" is an offline class and
						// shows them. Any other value is labelled a micro-class and keeps the
						// layout's own visibility.
						if("1".equals(lessonGood.getType())){
							order_goods_type.setText("付费视频教程");
							ll_coupon.setVisibility(View.GONE);
							ll_coupon_bottom_line.setVisibility(View.GONE);
							ll_coupon_top_line.setVisibility(View.GONE);
							coupon_price.setVisibility(View.GONE);
						}else if("2".equals(lessonGood.getType())){
							order_goods_type.setText("线下课堂");
							ll_coupon.setVisibility(View.VISIBLE);
							ll_coupon_bottom_line.setVisibility(View.VISIBLE);
							ll_coupon_top_line.setVisibility(View.VISIBLE);
							coupon_price.setVisibility(View.VISIBLE);
						}else{
							order_goods_type.setText("微课堂");
						}
					} else {
						Utils.showToastReal(mContext,
								R.string.sgk_tip_data_parse_error, 0);
						finish();
					}
				} else {
					// 服务器返回结果error代码,根据dialog弹出提示为返回上一个界面
					AlertDialogUtil.showDialogSimpleHint(this,
							LessonGoodsInfo.getMsg(), "确定", winWidth, true);
				}
			} else {
				Utils.showToastReal(mContext,
						R.string.sgk_tip_data_parse_error, 0);
				finish();
			}
			break;
		case ACCESS_TO_GOODSINFO_FAIL:
			// 联网失败,询问是否重新获取商品信息
			reLoadGoodsInfo();
			break;
		case ACCESS_TO_GOODSINFO_OTHER:
			reLoadGoodsInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * arg1 200 means the response parsed. If the bean's status is true, the new order status is
	 * broadcast and the order goes to crafterPay to start payment; if false, the server's message
	 * is shown and the user stays on the form. 201 and 202 only toast.
	 */
	private void handlerOrderInfoResult(Message msg) {
		switch (msg.arg1) {
		case 200: // 成功

			try {
				orderInfo = (OrderInfo) msg.obj;
			} catch (Exception e) {

			}
			if (orderInfo != null) {
				if (orderInfo.isStatus()) { // 请求完全没有问题
					ManagerBroadCast.sendOrderStateChanged(mContext,
							orderInfo.getOrder_status(), orderInfo.getClass_id(),
							orderInfo.getOrder_id());
					crafterPay(orderInfo);
				} else {
					AlertDialogUtil.showDialogSimpleHint((Activity) mContext,
							orderInfo.getMsg(), "我知道了", winWidth, false);
				}

			} else {
				Utils.showToastReal(mContext,
						R.string.sgk_tip_data_parse_error, 0);
			}

			break;
		case 201: // 联网失败
			Utils.showToastReal(mContext, R.string.sgk_tip_network_failed, 0);

			break;
		case 202: // 数据返回异常
			Utils.showToastReal(mContext,
					R.string.sgk_tip_data_parse_error, 0);

			break;
		default:
			break;
		}

	}

	// 重新获取指南商品信息
	private void reLoadGoodsInfo() {
		AlertDialogUtil.showCustomDilaog(mContext, "获取失败,点击重试",
				new OnDialogClickListener() {

					@Override
					public void onClickOk() {

						if (spec_index != -1 && !TextUtils.isEmpty(spec_name)) {
							AsyncGuideGoodInfo(ConstantsPayApi.URL_ORDER_GOODINFO_CURRICULUMDETAIL
									+ "&id="+ class_id
									+ "&spec_index=" + spec_index
									+ "&spec_name=" + Uri.encode(spec_name));

						} else {
							AsyncGuideGoodInfo(ConstantsPayApi.URL_ORDER_GOODINFO_CURRICULUMDETAIL
									+ "&id=" + class_id);

						}
					}

					@Override
					public void onClickCancel() {
						ActivityCurriculumLessonOrderFill.this.finish();
					}
				});
	}

	// ////////////////////////////初始化/////////////////////////////////////////
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_ordercurriculum_activity_fill_order;
	}

	@Override
	protected void onInitView() {
		onInitTitleView();
		 total_price = (TextView) findViewById(R.id.total_price);
		 coupon_price = (TextView) findViewById(R.id.coupon_price);
		 number_coupon = (TextView) findViewById(R.id.number_coupon);
		order_goods_pic = (ImageView) findViewById(R.id.order_goods_pic);
		order_goods_name = (TextView) findViewById(R.id.order_goods_name);
		order_goods_type = (TextView) findViewById(R.id.order_goods_type);
		order_goods_price = (TextView) findViewById(R.id.order_goods_price);
		order_goods_price_hint = (TextView) findViewById(R.id.order_goods_price_hint);
		order_goods_price_hint.setText("");
		et_customerEmail = (EditText) findViewById(R.id.et_order_owner_email);
		et_customerName = (EditText) findViewById(R.id.et_order_owner_name);
		et_customerPhone = (EditText) findViewById(R.id.et_order_owner_phone);
		et_customerWeixin = (EditText) findViewById(R.id.et_order_owner_weixin);
		et_customerQQ = (EditText) findViewById(R.id.et_order_owner_qq);
		et_customerRemark = (EditText) findViewById(R.id.et_order_remarks);
		payment = (OrderHandlecontainerView) findViewById(R.id.payment);
		ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon_sgk_ordercurriculum);
		ll_coupon_bottom_line = (LinearLayout) findViewById(R.id.ll_coupon_bottom_line);
		ll_coupon_top_line = (LinearLayout) findViewById(R.id.ll_coupon_top_line);
		payment.initHandleStatus(false, 2, 201);
		bt_order_submit = (Button) findViewById(R.id.btn_to_pay);
	}

	@Override
	protected void onInitData() {
		Intent intent = getIntent();

		class_id = intent.getStringExtra("curriculum_id");
		spec_name = intent.getStringExtra("spec_name");
		// Defaults to -1 when the extra is absent, which marks "no spec" in both the detail
		// request and the order parameters.
		spec_index = intent.getIntExtra("spec_index", -1);
		// Without a class id no request can be built, so the screen closes and returns before any
		// network call.
		if (TextUtils.isEmpty(class_id)) {
			Utils.showToastReal(mContext, "数据异常", 0);
			finish();
			return;
		}

		if (spec_index != -1 && !TextUtils.isEmpty(spec_name)) {
			AsyncGuideGoodInfo(ConstantsPayApi.URL_ORDER_GOODINFO_CURRICULUMDETAIL
					+ "&id=" + class_id
					+ "&spec_index=" + spec_index
					+ "&spec_name=" + Uri.encode(spec_name));
		} else {
			AsyncGuideGoodInfo(ConstantsPayApi.URL_ORDER_GOODINFO_CURRICULUMDETAIL
					+ "&id=" + class_id);
		}
	}

	protected void onInitTitleView() {
		img_back = (ImageView) findViewById(R.id.top_image_left);
		img_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_top_common_title);
		tv_title.setText(R.string.title_order_fill_order);

	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		bt_order_submit.setOnClickListener(this);
		img_back.setOnClickListener(this);
		ll_coupon.setOnClickListener(this);
	}


	// ////////////////////////////点击事件/////////////////////////////////////////
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_to_pay:
			// Created on the first tap and then reused; it is cleared on each submit so values
			// from an earlier attempt do not carry over.
			if (customerOrderParameters == null) {
				customerOrderParameters = new HashMap<String, String>();
			}
			if (lessonGood != null) {
				customerOrderParameters.clear();
				customerOrderParameters.put("id", class_id);
				if (!TextUtils.isEmpty(lessonGood.getPrice())) {
					customerOrderParameters.put("price", lessonGood.getPrice());
				}
				// Unlike the detail request, spec_index is sent whenever it is set, even without a
				// spec_name.
				if (spec_index != -1) {
					customerOrderParameters.put("spec_index", spec_index+"");
					if (!TextUtils.isEmpty(spec_name)) {
						customerOrderParameters
								.put("spec_name", spec_name);

					}
				}

				if (!TextUtils.isEmpty(sn)) {
					customerOrderParameters
							.put("sn", sn);

				}
				// Contact fields are trimmed and always sent, even when empty.
				customerOrderParameters.put("consignee",
						et_customerName.getText().toString()
								.trim());
				customerOrderParameters.put("mobile", et_customerPhone
						.getText().toString().trim());
				customerOrderParameters.put("email", et_customerEmail
						.getText().toString().trim());
				customerOrderParameters.put("weixin", et_customerWeixin
						.getText().toString().trim());
				customerOrderParameters.put("qq", et_customerQQ
						.getText().toString().trim());
				// The payment method comes from the selector view set up in onInitView.
				customerOrderParameters.put("pay_type",
						payment.getCurrentHandWayValue());
				customerOrderParameters
						.put("user_remarks", et_customerRemark
								.getText().toString().trim());

				customerOrderParameters.put("source", "Android"); // 订单来源
				customerOrderParameters.put("seller_id", lessonGood.getUid());


				crafterSubmitCurriculumOrder(
						customerOrderParameters, true);

			} else {
				// 点击提交购买,如果没有商品的话提示
				AlertDialogUtil.showDialogSimpleHint(this,
						getString(R.string.order_goods_null), "确定", winWidth,
						true);
			}
			break;
		case R.id.top_image_left:
			finish();
			break;
		case R.id.ll_coupon_sgk_ordercurriculum:
			// The coupon list receives the lesson's seller uid as curriculum_id, the lesson id as
			// cid, and the price, and it answers through onActivityResult with request code 1.
			Intent intent = new Intent(mContext, ActivityMyCouponList.class);

			intent.putExtra("formOrder", true);
			intent.putExtra("curriculum_id",lessonGood.getUid());
			intent.putExtra("cid",lessonGood.getId());
			intent.putExtra("price",lessonGood.getPrice());
			startActivityForResult(intent, 1);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// 价格文本带有"￥"前缀,解析前去掉
			sn = data.getStringExtra("sn");
			this.number_coupon.setText(data.getStringExtra("price"));
			this.coupon_price.setText("已优惠￥"+data.getStringExtra("price"));
			// The base price is read back from its label by stripping the "￥". For a price of 99
			// and a coupon of 120 the difference is -21, so the toast asks for a token payment.
			if( ArithmeticUtil.sub(Double.parseDouble(order_goods_price.getText().toString().replace("￥", "")),Double.parseDouble(data.getStringExtra("price")))<=0d){
				//如果差价小于等于0就设价格为0.01提示信息
				ToastUtil.show(mContext, "由于受限于第三方支付渠道的金额限制，所以请您象征性支付0.01元，谢谢！", 1);
			}
			// The total shown is the difference, or 0.01 when the difference is not positive. For
			// example, 99 minus 20 shows "￥79.0". This changes the display only; the order still
			// sends the lesson price plus sn.
			this.total_price.setText("￥"+(ArithmeticUtil.sub(Double.parseDouble(order_goods_price.getText().toString().replace("￥", "")),Double.parseDouble(data.getStringExtra("price")))>0d?ArithmeticUtil.sub(Double.parseDouble(order_goods_price.getText().toString().replace("￥", "")),Double.parseDouble(data.getStringExtra("price"))):0.01d));
			break;

		}
	}

	// ////////////////////////////网络请求//////////////////////////////////////
	/**
	 * 请求指南商品信息
	 * 
	 * @param url
	 */
	protected void AsyncGuideGoodInfo(String url) {

		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			Message orderInfoMessage = payHandler.obtainMessage();

			public void onStart() {
				orderInfoMessage.what = ACCESS_TO_GOODSINFO;
				PromptManager.showProgressDialog(mContext,
						getString(R.string.order_goodinfo_geting));
			}

			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// A response that does not parse gives null and is reported as
				// ACCESS_TO_GOODSINFO_OTHER, which leads to the retry dialog.
				LessonGoodInfo guideGoodsInfo = JsonParseUtil.getBean(
						responseString, LessonGoodInfo.class);
				if (guideGoodsInfo != null) {
					orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_SUCCESS;
					orderInfoMessage.obj = guideGoodsInfo;
				} else {
					orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);

			}

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}

			public void onFinish() {
				PromptManager.closeProgressDialog();
			};

		});

	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}
}
