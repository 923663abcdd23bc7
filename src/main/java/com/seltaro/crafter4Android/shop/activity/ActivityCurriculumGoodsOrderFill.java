/*
 * Shows a lesson good, collects the buyer's order details and submits them as an order, then moves
 * on to payment. onInitData reads the lesson id and goods type from the launching intent and
 * fetches the good's details asynchronously. The reply comes back through payHandler into
 * handlerMessage, which fills the name, price and picture and stores lessonGood. The pay button
 * can only build an order after that, and the address is filled in from ActivityEditUserRegion
 * through onActivityResult.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityEditUserRegion;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.LessonGood;
import com.seltaro.crafter4Android.shop.bean.LessonGoodInfo;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.weight.OrderHandlecontainerView;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 课程商品的订单填写
 */
public class ActivityCurriculumGoodsOrderFill extends BaseActivityPay {
	/**
	 * The fetch reply is a message whose what is ACCESS_TO_GOODSINFO and whose arg1 is the
	 * SUCCESS, FAIL or OTHER code; only SUCCESS is acted on, so a failed or unparsable fetch
	 * leaves the screen unfilled.
	 */
	private static final int ACCESS_TO_GOODSINFO = 3;
	private static final int ACCESS_TO_GOODSINFO_FAIL = 302;
	private static final int ACCESS_TO_GOODSINFO_OTHER = 303;
	private static final int ACCESS_TO_GOODSINFO_SUCCESS = 301;
	protected static final String TAG = "ActivityFillOrder";
	/**
	 * Request code for the region picker; onActivityResult uses it to accept only that picker's
	 * result.
	 */
	public static final int REQ_ADRESS = 102;
	private ImageView order_goods_pic;//商品图片
	private EditText et_customerName, et_customerPhone, et_customerEmail, et_customerAdressDetail, et_customerRemark;//姓名;电话；邮箱;详细地址、订单备注
	private TextView order_goods_name, order_goods_price, order_goods_type;//商品名字，商品价格，商品类型
	private TextView tv_customerAdress;
	private Button bt_order_submit;
	private ImageView img_back;
	private TextView tv_title;
	/**
	 * Created on the first submit and cleared before each later one, so each submit sends only the
	 * current form values.
	 */
	private HashMap<String, String> customerOrderParameters;//用户填写的订单里的参数信息
	/**
	 * Stays null until a successful detail fetch; onClick refuses to build an order while it is
	 * null, since the price and seller uid come from it.
	 */
	private LessonGood lessonGood;//获得的商品信息
	private LessonGoodInfo lessonGoodsInfo;
	private OrderInfo orderInfo;
	private OrderHandlecontainerView payment, send_time;
	private String goods_type, curriculum_id;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_order_activity_fill_order;
	}

	@Override
	protected void onInitView() {
		onInitTitleView();
		order_goods_pic = (ImageView) findViewById(R.id.order_goods_pic);
		order_goods_name = (TextView) findViewById(R.id.order_goods_name);
		order_goods_type = (TextView) findViewById(R.id.order_goods_type);
		order_goods_type.setText("材料");
		order_goods_price = (TextView) findViewById(R.id.order_goods_price);
		et_customerName = (EditText) findViewById(R.id.et_order_owner_name);
		et_customerPhone = (EditText) findViewById(R.id.et_order_owner_phone);
		et_customerAdressDetail = (EditText) findViewById(R.id.et_order_owner_detail_address);
		et_customerEmail = (EditText) findViewById(R.id.et_order_owner_email);
		et_customerRemark = (EditText) findViewById(R.id.et_order_remarks);
		tv_customerAdress = (TextView) findViewById(R.id.tv_order_owner_address);
		payment = (OrderHandlecontainerView) findViewById(R.id.payment);
		// Both selectors are set up as not editable, so the delivery and payment values sent with
		// the order are their fixed defaults.
		payment.initHandleStatus(false, 2, 201);// 设置是否可编辑,几个按钮，默认选项
		send_time = (OrderHandlecontainerView) findViewById(R.id.send_time);
		send_time.initHandleStatus(false, 1, 101);
		bt_order_submit = (Button) findViewById(R.id.btn_to_pay);
	}

	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		// Both extras must be non-empty; if either is missing a toast is shown and the activity is
		// asked to finish.
		curriculum_id = intent.getStringExtra("curriculum_id");
		goods_type = intent.getStringExtra("gtype");
		if (TextUtils.isEmpty(curriculum_id) || TextUtils.isEmpty(goods_type)) {
			Utils.showToastReal(mContext, "数据异常", 0);
			finish();
		}
		// Example: id "12" and gtype "2" give the base URL followed by "&id=12&gtype=2".
		AsyncGuideGoodInfo(ConstantsPayApi.URL_ORDER_GOODINFO_CURRICULUMDETAIL + "&id=" + curriculum_id + "&gtype=" + goods_type);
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
		tv_customerAdress.setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void handlerMessage(Message msg) {
		// Messages with what 0 carry order-creation results and those with what 1 carry payment
		// results; there is no break after handleGoodsDetails, so a goods-info message also runs
		// through handlerOrderInfoResult.
		switch (msg.what) {
			case ACCESS_TO_GOODSINFO:
				handleGoodsDetails(msg);
			case 0:
				handlerOrderInfoResult(msg);
				break;

			case 1:
				handlePayResult(msg);
				break;

			default:
				break;
		}
	}

	/**
	 * 处理支付结果信息
	 *
	 * @param msg
	 */
	private void handlePayResult(Message msg) {
		// Every arg1 value, listed or not, reaches the same branch: it opens the order list with
		// buyer_or_seller set to true and closes this screen.
		switch (msg.arg1) {
			case 100:
				// 跳转订单列表
			case 102:
			case 103:
			case 104:
			default:
				Intent intent = new Intent(mContext, ActivityOrderList.class);
				intent.putExtra("buyer_or_seller", true);
				ActivityHandover.startActivity((Activity) mContext, intent);
				finish();
				break;
		}
	}

	/**
	 * 处理请求到的商品信息
	 *
	 * @param msg
	 */
	private void handleGoodsDetails(Message msg) {
		switch (msg.arg1) {
			case ACCESS_TO_GOODSINFO_SUCCESS:
				try {
					// If obj is not a LessonGoodInfo, the failed cast is swallowed and the field
					// keeps whatever it held before.
					lessonGoodsInfo = (LessonGoodInfo) msg.obj;
				} catch (Exception e) {

				}
				if (lessonGoodsInfo != null) {
					// When status is false the server message is shown in a dialog and the screen
					// stays open; a null body or null data instead toasts a parse error and
					// finishes.
					if (lessonGoodsInfo.isStatus()) {
						//成功
						lessonGood = lessonGoodsInfo.getData();
						if (lessonGood != null) {
							if (!TextUtils.isEmpty(lessonGood.getHost_pic())) {
								ImageLoadUtil.displayImageDef(mContext, lessonGood.getHost_pic(), order_goods_pic);
							}
							if (!TextUtils.isEmpty(lessonGood.getSubject())) {
								order_goods_name.setText(lessonGood.getSubject());
							}
							if (!TextUtils.isEmpty(lessonGood.getPrice())) {
								// The price string is shown after a yuan sign, so "99" displays as
								// ￥99.
								order_goods_price.setText("￥" + lessonGood.getPrice());
							}
						} else {
							Utils.showToastReal(mContext, R.string.sgk_tip_data_parse_error, 0);
							finish();
						}
					} else {
						//提示信息，再退出
						AlertDialogUtil.showDialogSimpleHint(this, lessonGoodsInfo.getMsg(), "确定", winWidth, true);
					}
				} else {
					Utils.showToastReal(mContext, R.string.sgk_tip_data_parse_error, 0);
					finish();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 处理请求到的订单信息，订单生成成功后跳转支付
	 *
	 * @param msg
	 */
	private void handlerOrderInfoResult(Message msg) {
		switch (msg.arg1) {
			// Only arg1 200 is treated as a created order; a true status hands the OrderInfo to
			// crafterPay, a false one shows the server message, and any other arg1 is ignored.
			case 200:
				try {
					orderInfo = (OrderInfo) msg.obj;
				} catch (Exception e) {

				}
				if (orderInfo != null) {
					if (orderInfo.isStatus()) {
						// 订单生成成功，跳转
						crafterPay(orderInfo);
					} else {
						// 弹出提示框
						AlertDialogUtil.showDialogSimpleHint((Activity) mContext, orderInfo.getMsg(),
								"我知道了", winWidth, false);
					}
				} else {
					Utils.showToastReal(mContext, R.string.sgk_tip_data_parse_error, 0);
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_to_pay:
				// 下达订单数据请求
				if (customerOrderParameters == null) {
					customerOrderParameters = new HashMap<String, String>();
				}
				if (lessonGood != null) {
					// Clearing drops keys left over from an earlier attempt, so they cannot be
					// sent again with this order.
					customerOrderParameters.clear();
					customerOrderParameters.put("id", curriculum_id);//课程id
					customerOrderParameters.put("gtype", goods_type);//课程检索类型
					customerOrderParameters.put("price", lessonGood.getPrice());// 价格
					customerOrderParameters.put("consignee", et_customerName.getText().toString().trim());// 收货人
					customerOrderParameters.put("mobile", et_customerPhone.getText().toString().trim());// 手机
					// The address is the region text set by onActivityResult; if no region was
					// picked, it is whatever the layout shows by default.
					customerOrderParameters.put("address", tv_customerAdress.getText().toString().trim());// 地址
					customerOrderParameters.put("addressdetail", et_customerAdressDetail.getText().toString().trim());// 详细地址
					customerOrderParameters.put("delivery", send_time.getCurrentHandWayValue());// 送货方式
					customerOrderParameters.put("pay_type", payment.getCurrentHandWayValue());// 支付方式
					customerOrderParameters.put("email", et_customerEmail.getText().toString().trim());// 邮箱
					customerOrderParameters.put("user_remarks", et_customerRemark.getText().toString().trim());// 备注
					customerOrderParameters.put("seller_id", lessonGood.getUid());//卖家uid
					// Submits the order parameters through the base class; the order result comes
					// back as a message with what 0.
					crafterSubmitCurriculumOrder(customerOrderParameters, false);
				} else {
					AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_goods_null), "确定", winWidth, true);
				}
				break;

			case R.id.top_image_left:
				finish();
				break;
			case R.id.tv_order_owner_address:
				Intent intent = new Intent(mContext, ActivityEditUserRegion.class);
				// The picked region comes back in onActivityResult under REQ_ADRESS.
				ActivityHandover.startActivityForResult(this, intent, REQ_ADRESS);
				break;
			default:
				break;
		}
	}

	/**
	 * 异步获取数据，商品详情
	 */
	protected void AsyncGuideGoodInfo(String URL) {
		AsyncHttpUtil.doGet(mContext, URL, new TextHttpResponseHandler() {
			// One message is taken from payHandler when the handler object is created and is sent
			// at most once, from either onSuccess or onFailure; what is set only in onStart, which
			// runs before either of them.
			final private Message orderInfoMessage = payHandler.obtainMessage();

			@Override
			public void onStart() {
				orderInfoMessage.what = ACCESS_TO_GOODSINFO;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_goodinfo_geting));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A body that cannot be parsed into LessonGoodInfo gives null and is reported as
				// OTHER with no obj, which handleGoodsDetails ignores.
				LessonGoodInfo guideGoodsInfo = JsonParseUtil.getBean(responseString, LessonGoodInfo.class);
				if (guideGoodsInfo != null) {
					orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_SUCCESS;
					orderInfoMessage.obj = guideGoodsInfo;
				} else {
					orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the progress dialog from
				// onStart is closed either way.
				PromptManager.closeProgressDialog();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK, such as a cancelled picker, leave the current address
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQ_ADRESS:
					if (data != null) {
						String region = data.getStringExtra("address");
						if (!TextUtils.isEmpty(region)) {
							// A region containing 海外 is rejected with a dialog and not shown, so
							// an overseas region never reaches the order's address parameter.
							if (region.contains("海外")) {
								AlertDialogUtil.showDialogSimpleHint(this, "目前不支持海外用户购物", "我知道了", winWidth, false);
							} else {
								tv_customerAdress.setText(region);
							}
						}
					}
					break;

				default:
					break;
			}
		}
		// The superclass is called for every result, including REQ_ADRESS ones handled above, so
		// base-class result handling still runs.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
