/*
 * Fills in an order for one goods item. The item is identified by the "hand_id" and "gtype"
 * extras, and its summary is loaded by a GET in onInitData. The network callbacks do not touch the
 * views; they post a Message to payHandler, and handlerMessage dispatches on what and arg1. On
 * submit, the buyer's inputs and the loaded item's price and seller id are packed into a map and
 * handed to crafterSubmitGuideOrder. A what-0 message with arg1 200 carries an OrderInfo, which is
 * passed to crafterPay. A what-1 payment message always opens the buyer's order list and closes
 * this screen.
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
import com.seltaro.crafter4Android.shop.bean.GuideGood;
import com.seltaro.crafter4Android.shop.bean.GuideGoodInfo;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.weight.OrderHandlecontainerView;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.HashMap;

import org.apache.http.Header;

public class ActivityOrderFill extends BaseActivityPay{
	private ImageView img_back;
	private TextView tv_title;
	
	/**
	 * Used as Message.what for the goods-info request. The three constants below travel in
	 * Message.arg1.
	 */
	private static final int ACCESS_TO_GOODSINFO = 3;//请求商品数据
	
	/**
	 * handleGoodsDetails acts only on this value. FAIL and OTHER reach its default branch and
	 * change nothing on screen.
	 */
	private static final int ACCESS_TO_GOODSINFO_SUCCESS = 301;//请求商品数据成功
	private static final int ACCESS_TO_GOODSINFO_FAIL = 302;//请求失败
	private static final int ACCESS_TO_GOODSINFO_OTHER = 303;//other，空数据
	
	protected static final String TAG = "ActivityFillOrder";
	
	/**
	 * getCurrentHandWayValue on this view becomes the "delivery" form field. The payment view
	 * supplies "pay_type" the same way.
	 */
	private OrderHandlecontainerView send_time;//送货方式
	private OrderHandlecontainerView payment;//订单支付类型
	
	private TextView tv_customerAdress;//选择地区
	
	private ImageView order_goods_pic;//订单宝贝图
	private TextView order_goods_name;
	private TextView order_goods_price;
	private TextView order_goods_type;
	
	private EditText et_customerName;//收货人
	private EditText et_customerPhone;
	
	private EditText et_customerAdressDetail;//详细地址
	
	private EditText et_customerEmail;//邮箱
	
	private EditText et_customerRemark;//备注
	
	/**
	 * Created on the first submit, then cleared and refilled on every later one, so no keys are
	 * left over from an earlier attempt.
	 */
	private HashMap<String,String> customerOrderParameters;
	
	private Button bt_order_submit;
	
	private GuideGoodInfo guideGoodsInfo;
	/**
	 * Non-null only after a successful goods-info reply with data. The submit handler refuses to
	 * build an order without it.
	 */
	private GuideGood guideGood;
	
	private String hand_id;//商品id
	private String goods_type;//商品类型
	
	/**选择地址请求码**/
	public static final int REQ_ADRESS = 102;
	
	private OrderInfo orderInfo;
	
	@Override
	protected void handlerMessage(Message msg) {
		// Dispatches on what: ACCESS_TO_GOODSINFO for the item summary, 0 for the order-submission
		// result, 1 for the payment result.
		switch (msg.what) {
		case ACCESS_TO_GOODSINFO:
			handleGoodsDetails(msg);
		case 0:
			handlerOrderInfoResult(msg);
			break;
		case 1:
			// 回调处理结果
			handlePayResult(msg);
			break;
		default:
			break;
		}

	}

	/**
	 * 处理支付后的结果
	 * @param msg
	 */
	private void handlePayResult(Message msg) {
		// Every arg1 value, listed or not, runs the same branch: open ActivityOrderList with
		// buyer_or_seller=true and finish.
		switch (msg.arg1) {
		case 100:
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
	
	private void handleGoodsDetails(Message msg) {
		switch (msg.arg1) {
		case ACCESS_TO_GOODSINFO_SUCCESS://请求商品数据成功
			// If msg.obj is not a GuideGoodInfo, the catch swallows the cast failure and the field
			// keeps its previous value.
			try {
				guideGoodsInfo = (GuideGoodInfo) msg.obj;
			} catch (Exception e) {
			}
			if (guideGoodsInfo != null) {// 数据解析成功
				if (guideGoodsInfo.isStatus()) {
					guideGood = guideGoodsInfo.getData();
					if (guideGood != null) {
						// Each field is set only when its text is non-empty, so the layout's
						// default text stays for any value missing from the reply.
						if (!TextUtils.isEmpty(guideGood.getHost_pic())) {
							ImageLoadUtil.displayImageDef(mContext,guideGood.getHost_pic(), order_goods_pic);
						}
						if (!TextUtils.isEmpty(guideGood.getSubject())) {
							order_goods_name.setText(guideGood.getSubject());
						}
						if (!TextUtils.isEmpty(guideGood.getPrice())) {
							order_goods_price.setText(guideGood.getPrice());
						}
						if (!TextUtils.isEmpty(guideGood.getGtype())) {
							order_goods_type.setText(guideGood.getGtype());
						}
					}else {
						Utils.showToastReal(mContext,R.string.sgk_tip_data_parse_error, 0);
						finish();
					}
				} else {
					// A false status shows the server message in a dialog. guideGood stays as it
					// was, so a first-time failure makes submit show the "goods null" dialog.
					AlertDialogUtil.showDialogSimpleHint(this,guideGoodsInfo.getMsg(),"确定",winWidth, true);
				}
			} else {
				Utils.showToastReal(mContext,R.string.sgk_tip_data_parse_error, 0);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	private void handlerOrderInfoResult(Message msg) {
		switch (msg.arg1) {
		// Only arg1 200 is handled. Any other code is ignored without feedback.
		case 200:
			try {
				orderInfo = (OrderInfo) msg.obj;
			} catch (Exception e) {
			}
			if (orderInfo != null) {// 数据解析成功
				if (orderInfo.isStatus()) {
					// A true status passes the parsed order straight to crafterPay. A false status
					// shows the server's message and does not pay.
					crafterPay(orderInfo);
				} else {
					AlertDialogUtil.showDialogSimpleHint((Activity) mContext, orderInfo.getMsg(),
							"我知道了", winWidth, false);
				}
			} else {
				Utils.showToastReal(mContext,R.string.sgk_tip_data_parse_error, 0);
			}
			break;
		default:
			break;
		}
	}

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
		order_goods_price = (TextView) findViewById(R.id.order_goods_price);
		et_customerName = (EditText) findViewById(R.id.et_order_owner_name);
		et_customerPhone = (EditText) findViewById(R.id.et_order_owner_phone);
		et_customerAdressDetail = (EditText) findViewById(R.id.et_order_owner_detail_address);
		et_customerEmail = (EditText) findViewById(R.id.et_order_owner_email);
		et_customerRemark = (EditText) findViewById(R.id.et_order_remarks);
		tv_customerAdress = (TextView) findViewById(R.id.tv_order_owner_address);
		payment = (OrderHandlecontainerView) findViewById(R.id.payment);
		payment.initHandleStatus(false,2,201);
		send_time = (OrderHandlecontainerView) findViewById(R.id.send_time);
		send_time.initHandleStatus(false,1,101);
		bt_order_submit = (Button) findViewById(R.id.btn_to_pay);
	}

	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		hand_id = intent.getStringExtra("hand_id");
		goods_type = intent.getStringExtra("gtype");
		// finish() does not end this method, so it returns before the request below.
		if (TextUtils.isEmpty(hand_id)||TextUtils.isEmpty(goods_type)) {
			Utils.showToastReal(mContext,"数据异常", 0);
			finish();
			return;
		}
		
		// hand_id and gtype are appended to the goods-info URL as query parameters. The reply
		// comes back through payHandler.
		AsyncGuideGoodInfo(ConstantsPayApi.URL_ORDER_GOODINFO+ "&hand_id="+hand_id+ "&gtype="+goods_type);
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
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
		
	}

	@Override
	protected void onSetLinstener() {
		bt_order_submit.setOnClickListener(this);
		img_back.setOnClickListener(this);
		tv_customerAdress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch (v.getId()) {
		case R.id.btn_to_pay:
			if (customerOrderParameters == null) {
				customerOrderParameters = new HashMap<String, String>();
			}
			// Without loaded goods there is no price or seller id, so the order is not sent and a
			// dialog is shown instead.
			if (guideGood != null) {
				customerOrderParameters.clear();
				customerOrderParameters.put("hand_id",hand_id);//商品id
				customerOrderParameters.put("gtype",goods_type);//商品类型
				// The price comes from the loaded item, not from the TextView, so the value sent
				// matches the server's figure.
				customerOrderParameters.put("price",guideGood.getPrice());//价格
				customerOrderParameters.put("consignee",et_customerName.getText().toString().trim());//收货人
				customerOrderParameters.put("mobile",et_customerPhone.getText().toString().trim());//手机号码
				customerOrderParameters.put("address",tv_customerAdress.getText().toString().trim());
				customerOrderParameters.put("addressdetail",et_customerAdressDetail.getText().toString().trim());
				customerOrderParameters.put("delivery",send_time.getCurrentHandWayValue());//送货方式
				customerOrderParameters.put("pay_type",payment.getCurrentHandWayValue());//支付类型
				customerOrderParameters.put("email",et_customerEmail.getText().toString().trim());
				customerOrderParameters.put("user_remarks",et_customerRemark.getText().toString().trim());
				customerOrderParameters.put("seller_id",guideGood.getUser_id());//卖家id
				
				// Fields are sent as entered, trimmed but not checked, so empty name, phone or
				// email strings reach the request unchanged.
				crafterSubmitGuideOrder(customerOrderParameters);
				
			} else {
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_goods_null),
						"确定", winWidth,true);
			}
			break;
		case R.id.top_image_left:
			finish();
			break;
		case R.id.tv_order_owner_address:
			intent = new Intent(mContext,ActivityEditUserRegion.class);
			ActivityHandover.startActivityForResult(this,intent, REQ_ADRESS);
			break;
		default:
			break;
		}
		
	}
	
	protected void AsyncGuideGoodInfo(String URL) {
		AsyncHttpUtil.doGet(mContext, URL, new TextHttpResponseHandler() {
			// One Message is obtained per request when the handler object is created. onStart sets
			// what, and onSuccess or onFailure sets arg1 and sends it.
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart() {
				orderInfoMessage.what = ACCESS_TO_GOODSINFO;
				PromptManager.showProgressDialog(mContext,getString(R.string.order_goodinfo_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A reply that fails to parse yields null and is marked ACCESS_TO_GOODSINFO_OTHER
				// instead of SUCCESS.
				GuideGoodInfo guideGoodsInfo = JsonParseUtil.getBean(responseString, GuideGoodInfo.class);
				if (guideGoodsInfo != null) {
					orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_SUCCESS;//请求商品数据成功
					orderInfoMessage.obj = guideGoodsInfo;//数据
				}else {
					orderInfoMessage.arg1 = ACCESS_TO_GOODSINFO_OTHER;//空数据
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
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case REQ_ADRESS:// 选择地区
				// The picker result is used only when data and a non-empty "address" are present.
				// A region containing "海外" triggers a dialog and leaves the label unchanged.
				if (data!=null) {
					String region = data.getStringExtra("address");
					if (!TextUtils.isEmpty(region)) {
						if (region.contains("海外")) {
							AlertDialogUtil.showDialogSimpleHint(this,"目前不支持海外用户购物","我知道了",winWidth,false);
						}else {
							tv_customerAdress.setText(region);
						}
					}
				}
				break;
			default:
				break;
			}
		}
		// Passed on to the base class after this screen's own handling, for every request and
		// result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
