/*
 * Lets the user fill in, submit and pay for an order for one crowdfunding item. On start it posts
 * the crowdfunding id and key from the intent. The response becomes a payHandler message that
 * handlerMessage routes to handleGoodsDetails, which fills in the goods image, name and price or
 * closes the screen. Tapping submit collects the loaded goods identifiers and the typed contact
 * and address fields into customerOrderParameters for crafterSubmitCrowdFundingOrder. The order
 * result (what 0) goes to handlerOrderInfoResult, which starts crafterPay, and the pay result
 * (what 1) goes to handlePayResult. The address is chosen in ActivityEditUserRegion and comes back
 * through onActivityResult.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityEditUserRegion;
import com.seltaro.crafter4Android.homepage.bean.OrderInfoNew;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.base.BaseActivityPay;
import com.seltaro.crafter4Android.shop.bean.CrowdFundingGoodsData;
import com.seltaro.crafter4Android.shop.bean.CrowdFundingGoodsInfo;
import com.seltaro.crafter4Android.shop.weight.OrderHandlecontainerView;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 众筹订单填写界面
 */

public class ActivityCrowdFundingOrderFO extends BaseActivityPay {
	private ImageView img_back;
	/**
	 * CROWD_FUNDING_ID and GEARS_KEY each have two uses: they are the intent extra names read in
	 * onInitData and the POST parameter names sent by AsyncGuideGoodInfo.
	 */
	public static final String CROWD_FUNDING_ID = "id";
	public static final String GEARS_KEY = "key";
	private ImageView order_goods_pic;// 商品展示图片
	private TextView order_goods_name;// 商品名称
	private TextView order_goods_type;// 商品类型
	private TextView order_goods_price;// 商品价格
	private EditText et_customerName;// 用户名称
	private EditText et_customerPhone;// 用户电话
	private EditText et_customerAdressDetail;// 用户详细地址
	private EditText et_customerEmail;// 用户邮箱
	private EditText et_customerRemark;// 用户订单附言
	private TextView tv_customerAdress;// 用户地址
	private TextView bt_order_submit;// 订单提交

	private OrderHandlecontainerView payment;// 支付方式
	private OrderHandlecontainerView send_time;// 配送方式

	/**
	 * 用户所有下单数据
	 */
	private HashMap<String, String> customerOrderParameters;
	/**
	 * Request code for the address picker; onActivityResult acts only on results that carry this
	 * code.
	 */
	public static final int REQ_ADRESS = 0X66;// 地址修改
	/**
	 * feature 商品数据获取成功
	 */
	private static final int ACCESS_TO_GOODSINFO_SUCCESS = 301;
	/**
	 * feature 商品数据获取失败
	 */
	private static final int ACCESS_TO_GOODSINFO_FAIL = 302;
	
	/**
	 * feature 商品数据其它异常
	 */
	private static final int ACCESS_TO_GOODSINFO_OTHER= 303;
	/**
	 * 获取商品信息
	 */
	private static final int ACCESS_TO_GOODSINFO = 3;

	/**
	 * Filled by handleGoodsDetails. crowdFundingGoodsData stays null until a response with status
	 * 1 or -10024 carries data, and onClick refuses to submit while it is null.
	 */
	private CrowdFundingGoodsInfo crowdFundingGoodsInfo;
	private CrowdFundingGoodsData crowdFundingGoodsData;
	/**
	 * Set by handlerOrderInfoResult. handlePayResult reads the order number from it, so a pay
	 * result is only handled correctly after a successful order result.
	 */
	private OrderInfoNew orderInfoNew;
	
	
	@Override
	protected void handlerMessage(Message msg) {
		// What 0 and 1 carry the order-submit and payment results. ACCESS_TO_GOODSINFO is the what
		// that AsyncGuideGoodInfo sets on its message. Any other what is ignored.
		switch (msg.what) {
		case 0:
			handlerOrderInfoResult(msg);
			break;
		case 1:
			handlePayResult(msg);// 支付之后的操作
			break;
		case ACCESS_TO_GOODSINFO:
			handleGoodsDetails(msg);
			break;
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_crowd_funding_order_fo;
	}

	@Override
	protected void onInitView() {
		img_back = (ImageView) findViewById(R.id.top_image_left);
		img_back.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_top_common_title)).setText("填写订单");
		order_goods_pic = (ImageView) findViewById(R.id.order_goods_pic);
		order_goods_name = (TextView) findViewById(R.id.order_goods_name);
		order_goods_type = (TextView) findViewById(R.id.order_goods_type);
		order_goods_type.setText("众筹");
		order_goods_price = (TextView) findViewById(R.id.order_goods_price);

		et_customerName = (EditText) findViewById(R.id.et_order_owner_name);
		et_customerPhone = (EditText) findViewById(R.id.et_order_owner_phone);
		et_customerAdressDetail = (EditText) findViewById(R.id.et_order_owner_detail_address);
		et_customerEmail = (EditText) findViewById(R.id.et_order_owner_email);
		et_customerRemark = (EditText) findViewById(R.id.et_order_remarks);
		tv_customerAdress = (TextView) findViewById(R.id.tv_order_owner_address);
		payment = (OrderHandlecontainerView) findViewById(R.id.payment);
		send_time = (OrderHandlecontainerView) findViewById(R.id.send_time);
		bt_order_submit = (TextView) findViewById(R.id.btn_to_pay);
		payment.initHandleStatus(false, 2, 201);
		send_time.initHandleStatus(false, 1, 101);
	}

	@Override
	protected void onInitData() {
		//根据用户传递过来的眾筹id和众筹key拉去众筹商品的相关信息
		Intent data =  getIntent();
		String id = data.getStringExtra(CROWD_FUNDING_ID);
		String key = data.getStringExtra(GEARS_KEY);
		// Both extras are required; if either is missing or empty, the screen closes before any
		// request is made.
		if (TextUtils.isEmpty(id)||TextUtils.isEmpty(key)) {
			Utils.showToastReal(mContext, "数据异常", Toast.LENGTH_SHORT);
			finish();
			return;
		}
		AsyncGuideGoodInfo(ConstantsPayApi.CROWD_FUNDING_ORDER_INFO,id,key);
	}

	/**
	 * feature 处理众筹商品数据
	 * 
	 * @param msg
	 */
	private void handleGoodsDetails(Message msg) {
		// FAIL and OTHER show a hint and close the screen; SUCCESS fills the form.
		switch (msg.arg1) {
		// FAIL is set by onFailure in AsyncGuideGoodInfo, and OTHER is set by onSuccess when
		// parsing the body gives null.
		case ACCESS_TO_GOODSINFO_FAIL:
			Utils.showToastReal(mContext, "网络异常，请稍候重试", Toast.LENGTH_SHORT);
			finish();
			break;
		case ACCESS_TO_GOODSINFO_OTHER:
			Utils.showToastReal(mContext,
					R.string.sgk_tip_data_parse_error, Toast.LENGTH_SHORT);
			finish();
			break;
		case ACCESS_TO_GOODSINFO_SUCCESS:
			// 获取到商品信息
			try {
				// The cast sits inside a try so that a message object of another type does not
				// crash the handler. In that case the field simply keeps its earlier value.
				crowdFundingGoodsInfo = (CrowdFundingGoodsInfo) msg.obj;
			} catch (Exception e) {
			}
			if (crowdFundingGoodsInfo != null) {
				// Status 1 fills in the form. -10024 shows the server info and the order number
				// from data in a dialog and keeps the screen open. -10023 shows the info as a
				// toast and closes. Any other status shows the info in a dialog.
				if (crowdFundingGoodsInfo.getStatus() == 1) {
					crowdFundingGoodsData = crowdFundingGoodsInfo.getData();
					if (crowdFundingGoodsData != null) {
						// 将icon设置到界面上
						if (!TextUtils.isEmpty(crowdFundingGoodsData
								.getHost_pic())) {

							// Adds a size suffix to the image address, with both width and height
							// set to 75dp in pixels. For example, if dip2px turns 75 into 150, the
							// URL ends in @150w_150h_1l.
							String pic_url = crowdFundingGoodsData.getHost_pic()
									+ "@" + DensityUtil.dip2px(mContext, 75)
									+ "w_" + DensityUtil.dip2px(mContext, 75)
									+ "h_1l";

							ImageLoadUtil.displayImageDef(mContext, pic_url,
									order_goods_pic);
						}
						// 将名称设置到界面
						if (!TextUtils.isEmpty(crowdFundingGoodsData.getSubject())) {
							order_goods_name
									.setText(crowdFundingGoodsData.getSubject());
						}
						// 将价格设置上去
						if (!TextUtils.isEmpty(crowdFundingGoodsData.getPrice())) {
							// A price of "99" is shown as ¥99. An empty price leaves the layout's
							// own text unchanged.
							order_goods_price.setText("¥"
									+ crowdFundingGoodsData.getPrice());
						}
					} else {
						Utils.showToastReal(mContext,
								R.string.sgk_tip_data_parse_error,
								Toast.LENGTH_SHORT);
						finish();
					}
				} else if (crowdFundingGoodsInfo.getStatus() == -10024) {
					// Data is also kept in this branch, so a later tap on submit can still build
					// the order from it.
					crowdFundingGoodsData = crowdFundingGoodsInfo.getData();
					if (crowdFundingGoodsData != null) {
						AlertDialogUtil.showDialogSimpleHint(this,
								crowdFundingGoodsInfo.getInfo(),
								crowdFundingGoodsData.getOrder_sn(), winWidth);
					} else {
						AlertDialogUtil.showDialogSimpleHint(this,
								"数据解析错误，请稍候重试", "确定", winWidth, true);
					}
				}else if (crowdFundingGoodsInfo.getStatus() == -10023) {
					Utils.showToastReal(mContext, crowdFundingGoodsInfo.getInfo(), Toast.LENGTH_SHORT);
					finish();
				} else {
					// 其他状态，提示返回信息
					AlertDialogUtil.showDialogSimpleHint(this,
							crowdFundingGoodsInfo.getInfo(), "确定", winWidth,
							true);
				}
			} else {
				Utils.showToastReal(mContext,
						R.string.sgk_tip_data_parse_error, Toast.LENGTH_SHORT);
				finish();
			}

			break;
		}
	}
	
	/**
	 * feature 处理支付结果
	 * 
	 * @param msg
	 */
	private void handlePayResult(Message msg) {
		// Codes 100 and 102 both open the order detail screen for the number saved in orderInfoNew
		// and then close this screen. Every other code, 103 and 104 included, only closes it.
		switch (msg.arg1) {
		case 100:
			// 支付成功
			Intent intentS = new Intent(mContext, ActivityViewOrderDetailNew.class);// 启动订单详情
			intentS.putExtra("order_sn", orderInfoNew.getData().getOrder_sn()); // 订单号
			ActivityHandover.startActivity(this, intentS);
			finish();
			break;
		case 102:
			// 支付失败
			Intent intentF = new Intent(mContext, ActivityViewOrderDetailNew.class);// 启动订单详情
			intentF.putExtra("order_sn", orderInfoNew.getData().getOrder_sn()); // 订单号
			ActivityHandover.startActivity(this, intentF);
			finish();
			break;
		case 103:
		case 104:
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 下单请求结果
	 * </p>
	 * 
	 * @param msg
	 */
	private void handlerOrderInfoResult(Message msg) {
		// Only arg1 200 carries an order object; other codes are ignored.
		switch (msg.arg1) {
		case 200:// 此处返回过来的msg带有参数orderInfo
			try {
				orderInfoNew = (OrderInfoNew) msg.obj;
			} catch (Exception e) { // msg.obj 类型不符时忽略
			}
			// Status 1 with a non-empty order number starts payment, and status 1 with an empty
			// number does nothing. Any other status shows the server's info text in a dialog.
			if (orderInfoNew != null) {// 下单成功
				if (orderInfoNew.getStatus() == 1) {
					// 下单成功，发起支付
					if (!TextUtils.isEmpty(orderInfoNew.getData()
							.getOrder_sn())) {
						crafterPay(orderInfoNew.getData());
					}
				} else {
					AlertDialogUtil.showDialogSimpleHint((Activity) mContext,
							orderInfoNew.getInfo(), "我知道了", winWidth, false);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Description:异步获取众筹的商品信息
	 * @param url
	 * @param id
	 * @param key
	 */
	protected void AsyncGuideGoodInfo(String url,final String id,final String key){
		RequestParams params = new RequestParams();
		params.put(CROWD_FUNDING_ID, id);
		params.put(GEARS_KEY, key);
		
		AsyncHttpUtil.doPost(mContext, url, params,
				new TextHttpResponseHandler() {
					// One message is obtained each time AsyncGuideGoodInfo builds this handler,
					// and it is sent from either onSuccess or onFailure.
					Message orderInfoMessage = payHandler.obtainMessage();

					@Override
					public void onStart() {
						// The what is set here and not when the message is created. The message
						// therefore reaches handleGoodsDetails only because onStart runs before
						// the result callbacks; otherwise what would still be 0 and would route to
						// handlerOrderInfoResult.
						orderInfoMessage.what = ACCESS_TO_GOODSINFO;
						PromptManager.showProgressDialog(mContext,
								getString(R.string.order_goodinfo_geting)); // 开启进度条
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Any non-null bean is passed on whatever its status, and
						// handleGoodsDetails then checks the status. A null result is marked as
						// ACCESS_TO_GOODSINFO_OTHER.
						CrowdFundingGoodsInfo crowdFundingGoodsInfo = JsonParseUtil
								.getBean(responseString,
										CrowdFundingGoodsInfo.class);
						if (crowdFundingGoodsInfo!= null) {
							// 此返回数据可用
							orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_SUCCESS;
							orderInfoMessage.obj = crowdFundingGoodsInfo;

						} else {
							// 此返回数据不可用
							orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_OTHER;
						}
						payHandler.sendMessage(orderInfoMessage);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_FAIL;
						payHandler.sendMessage(orderInfoMessage);
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so the progress dialog opened in
						// onStart is always closed.
						PromptManager.closeProgressDialog();
					}

				});
		
	};

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onRegistReceiver() {
		
	}

	@Override
	protected void onSetLinstener() {
		bt_order_submit.setOnClickListener(this);
		tv_customerAdress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_pay:
			// The map is created on the first tap and cleared on each later one, so every
			// submission carries only the current values.
			if (customerOrderParameters == null) {
				customerOrderParameters = new HashMap<String, String>();
			}
			if (crowdFundingGoodsData != null) {
				customerOrderParameters.clear();
				customerOrderParameters.put("funding_id",
						crowdFundingGoodsData.getId());
				customerOrderParameters.put("tag",
						crowdFundingGoodsData.getTag());
				customerOrderParameters.put("funding_key",
						crowdFundingGoodsData.getFunding_key());
				// The typed fields are trimmed and sent as they are, and blank ones go as empty
				// strings; this method does not check any of them.
				customerOrderParameters.put("address",
						tv_customerAdress.getText().toString().trim());
				customerOrderParameters.put("addressdetail",
						et_customerAdressDetail.getText().toString().trim());
				customerOrderParameters.put("consignee",
						et_customerName.getText().toString().trim());
				customerOrderParameters.put("mobile",
						et_customerPhone.getText().toString().trim());
				customerOrderParameters.put("user_remarks",
						et_customerRemark.getText().toString().trim());
				// Delivery and pay_type take the current choices of the two
				// OrderHandlecontainerView rows set up in onInitView.
				customerOrderParameters.put("delivery",
						send_time.getCurrentHandWayValue());
				customerOrderParameters.put("pay_type",
						payment.getCurrentHandWayValue());
				crafterSubmitCrowdFundingOrder(customerOrderParameters);
			} else {
				AlertDialogUtil.showDialogSimpleHint(this,
						getString(R.string.order_goods_null), "确定", winWidth, true);
			}
			break;
		case R.id.tv_order_owner_address:
			Intent intent = new Intent(mContext, ActivityEditUserRegion.class);
			// The chosen region comes back in onActivityResult under the request code REQ_ADRESS.
			ActivityHandover.startActivityForResult(this, intent, REQ_ADRESS);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes go straight to the super call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_ADRESS:
				if (data != null) {
					String region = data
							.getStringExtra("address");
					if (!TextUtils.isEmpty(region)) {
						// A region whose text contains 海外 is rejected with a dialog, and the
						// address already shown is kept. An empty region changes nothing.
						if (!region.contains("海外")) {
							tv_customerAdress.setText(region);
						} else {
							AlertDialogUtil.showDialogSimpleHint(this,
									"目前不支持海外用户购物", "我知道了", winWidth, false);
						}
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onUnRegistReceiver() {
		
	}
}
