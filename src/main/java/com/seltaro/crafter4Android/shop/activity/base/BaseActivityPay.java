/*
 * Validates order forms, posts them to the shop server and drives payment through Alipay or
 * WeChat, reporting each outcome to the subclass as a Message. The submit and query methods copy a
 * String map into RequestParams, run an HTTP request and fill one Message: its what names the
 * request kind (order info, pay, list, zero-price order) and its arg1 holds a result code.
 * PayHandler delivers that Message to the abstract handlerMessage. A payment runs on a new worker
 * thread, which claims the shared orderPaying flag through startPaying so only one payment runs at
 * a time, then branches on the pay type. Alipay blocks in that thread and posts its mapped result,
 * while WeChat fetches signed request data, hands it to the WeChat app and learns the result from
 * a broadcast caught by WXBroadCastReceiver. onCreate must run before any of this, since it
 * creates the handler and registers that receiver, which onDestroy removes.
 */
package com.seltaro.crafter4Android.shop.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.flashSale.FlashSaleOrderInfo;
import com.seltaro.crafter4Android.homepage.bean.OrderInfoNew;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.bean.AlipayResult;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.bean.OrderInfoBean;
import com.seltaro.crafter4Android.shop.bean.OrderWXRequest;
import com.seltaro.crafter4Android.shop.bean.OrderWXRequestData;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 订单创建与支付基类
 * 支付方式：微信、支付宝
 */
public abstract class BaseActivityPay extends BaseActivity
{
	private static final String TAG = "BaseActivityPay";
	/**
	 * WeChat API instance, created lazily by sendReqToWX with the app id of the first signed
	 * request it handles, then reused for every later request.
	 */
	private IWXAPI api;
	
	/**
	 * 通用常量
	 */
	protected final String ORDER_PLATFORM = "platform";
	protected final String PAY_TYPE_ALI = "1";
	protected final String PAY_TYPE_WX = "2";
	
	/**
	 * VIP订单常量
	 */
	protected final String ORDER_VIP = "type";
	
	/**
	 * 众筹订单常量
	 */
	protected final String ORDER_FUNDING_ID = "funding_id";
	protected final String ORDER_FUNDING_TAG = "tag";
	protected final String ORDER_FUNDING_KEY = "funding_key";
	
	/**
	 * 针对课程商品订单中不同参数封装
	 */
	protected final String ORDER_CURRICULUM_ID = "id";										//课程id
	protected final String ORDER_COURSE_HANDID = "hand_id";
	protected final String ORDER_COURSE_WHAT = "gtype";									//	material / goods
	protected final String ORDER_COURSE_GOODS_PRICE = "price";									//	商品价格
	protected final String ORDER_COURSE_GOODS_COMBO_INDEX = "spec_index";	//	套餐索引
	protected final String ORDER_COURSE_GOODS_COUPOPN_SN = "sn";							//	优惠码
	protected final String ORDER_COURSE_BUYER_NAME = "consignee";								//收货人
	protected final String ORDER_COURSE_BUYER_COUPON_NAME = "spec_name";
	protected final String ORDER_COURSE_BUYER_PHONE = "mobile";								//收货人手机号
	protected final String ORDER_COURSE_BUYER_WEIXIN = "weixin";									//微信号
	protected final String ORDER_COURSE_BUYER_QQ = "qq";									//QQ号
	protected final String ORDER_COURSE_BUYER_ADRESS = "address";								//收货地址
	protected final String ORDER_COURSE_BUYER_ADRESSDETAIL = "addressdetail";					//详细收货地址
	protected final String ORDER_COURSE_BUYER_EMAIL = "email";								//邮箱
	protected final String ORDER_COURSE_BUYER_DELIVERYTIME = "delivery";			//	all / work  holiday
	protected final String ORDER_COURSE_BUYER_PAYMENT = "pay_type";								//支付类别：zhifubao weixin wangyin
	protected final String ORDER_COURSE_BUYER_REMARK = "user_remarks";							//备注
	protected final String ORDER_SOURCE = "source";										//订单来源
	protected final String ORDER_GUIDE_UID = "seller_id";
	
	
	protected final String GOODS_MATERIAL = "material";									//半成品材料包
	protected final String GOODS_PRODUCT = "goods";										//商品
	protected final String GOODS_LESSON = "lesson";										//教程
	
	protected final String PAYMENT_ALIPAY = "zhifubao";									//支付宝
	protected final String PAYMENT_WECAT = "weixin";									//微信
	protected final String PAYMENT_INTERNETBANK = "wangyin";							//网银
	
	/**
	 * The only delivery values the physical-goods and crowd-funding checks accept; any other
	 * non-empty value is refused with a dialog.
	 */
	protected final String DELIVERY_ALL = "all";
	protected final String DELIVERY_WORK = "work";
	protected final String DELIVERY_HOLIDAY = "holiday";
	
	protected final String ORDER_STATUS_DAIFUKUAN = "daifukuan";
	protected final String ORDER_STATUS_DAIFAHUO = "daifahuo";
	protected final String ORDER_STATUS_YIFAHUO = "yifahuo";
	protected final String ORDER_STATUS_YIWANCHENG = "yiwancheng";
	protected final String ORDER_STATUS_YIQUXIAO = "yiquxiao";
	
	
	
	/**
	 * 支付宝接口常量
	 */
	protected final String ALIPAY_PARAMETER_SIGN_TYPE = "sign_type";
	protected final String ALIPAY_PARAMETER_SIGN = "sign";
	protected final String ALIPAY_PARAMETER_SERVICE = "service";
	protected final String ALIPAY_PARAMETER_PARTNER = "partner";
	protected final String ALIPAY_PARAMETER_INPUT_CHARSET = "_input_charset";
	protected final String ALIPAY_PARAMETER_NOTIFY_URL = "notify_url";
	protected final String ALIPAY_PARAMETER_APP_ID = "app_id";
	protected final String ALIPAY_PARAMETER_APPENV = "appenv";
	protected final String ALIPAY_PARAMETER_OUT_TRADE_NO = "out_trade_no";
	protected final String ALIPAY_PARAMETER_SUBJECT = "subject";
	protected final String ALIPAY_PARAMETER_PAYMENT_TYPE = "payment_type";
	protected final String ALIPAY_PARAMETER_SELLER_ID = "seller_id";
	protected final String ALIPAY_PARAMETER_TOTAL_FEE = "total_fee";
	protected final String ALIPAY_PARAMETER_BODY = "body";
	protected final String ALIPAY_PARAMETER_IT_B_PAY = "it_b_pay";
	protected final String ALIPAY_PARAMETER_SHOW_URL = "show_url";
	protected final String ALIPAY_PARAMETER_EXTERN_TOKEN = "extern_token";
	protected final String ALIPAY_INTERFACE_MOBILE_SECURITYPAY_PAY = "mobile.securitypay.pay";
	protected final String ALIPAY_NOTIFY_URL = "http://www.crafts.example/alipaynotify.php";
	protected final String ALIPAY_VIP_NOTIFY_URL = "http://www.crafts.example/vip_alipaynotify.php";
	protected final String ALIPAY_APYMENT_TYPE_BUY = "1";
	protected final String ALIPAY_IT_B_PAY = "10d";
	
	/**
	 * 本地通信常量
	 */
	protected PayHandler payHandler;
	/**
	 * Screen width read in onCreate and passed to every hint dialog this class shows.
	 */
	protected int winWidth;
	/**
	 * Receiver for WeChat pay results. It is registered in onCreate and unregistered in onDestroy,
	 * so the two calls must stay paired.
	 */
	private WXBroadCastReceiver wxReceiver;
	/**
	 * arg1 codes for order-info messages: 200 when a bean was parsed (and, for the OrderInfoNew
	 * endpoints, it also had status 1 and non-null data), 201 on HTTP failure, and 202 when the
	 * reply could not be parsed or was rejected by its status.
	 */
	protected static final int ORDERINFO_SUCCESS = 200; 
	protected static final int ORDERINFO_FAIL = 201;
	protected static final int ORDERINFO_FAIL_OTHER = 202;
	/**
	 * Values placed in Message.what so that handlerMessage can tell which request a message
	 * answers; arg1 then holds a code from the matching group.
	 */
	protected static final int ACCESS_TO_ORDERINFO = 0;
	protected static final int ACCESS_TO_ORDERPAY = 1;
	protected static final int ACCESS_TO_ORDERLIST = 2;
	protected static final int ACCESS_TO_ZERO_CLASS_ORDERINFO = 3;
	/**
	 * arg1 codes for ACCESS_TO_ORDERPAY messages, shared by the Alipay mapping in aliPay and the
	 * WeChat mapping in WXBroadCastReceiver.
	 */
	protected static final int PAY_RESULT_SUCCESS = 100;
	protected static final int PAY_RESULT_FAIL = 102;
	protected static final int PAY_RESULT_ERROR = 103;
	protected static final int PAY_RESULT_UNKOWN = 104;
	
	/**
	 * arg1 codes for ACCESS_TO_ORDERLIST messages: 300 when the list parsed, 301 on HTTP failure,
	 * and 302 when the reply could not be parsed.
	 */
	protected static final int ORDERLIST_SUCCESS = 300;
	protected static final int ORDERLIST_FAIL = 301;
	protected static final int ORDERLIST_FAIL_OTHER = 302;
	
	/**
	 * Values of the wxpay_result extra read by WXBroadCastReceiver; any other value maps to
	 * PAY_RESULT_UNKOWN.
	 */
	protected static final int WXPAY_RESULT_CODE_PAY_SUCCESS = 0;
	protected static final int WXPAY_RESULT_CODE_PAY_CANCEL = -2;			//用户放弃支付
	protected static final int WXPAY_RESULT_CODE_PAY_ERRRO = -1;				//支付失败
	
	/**
	 * 微信支付结果
	 * “-2”：用户放弃支付行为
	 * “0”：支付成功
	 * “-1”：支付失败
	 */
	
	protected static final int ALIPAY_RESULT_CODE_PAY_SUCCESS = 9000;		//订单支付成功
	/**
	 * Alipay resultStatus values switched on in aliPay; any code not listed there falls to the
	 * default case and counts as PAY_RESULT_FAIL.
	 */
	protected static final int ALIPAY_RESULT_CODE_PAY_HANDLING = 8000;		//正在处理中
	protected static final int ALIPAY_RESULT_CODE_PAY_SYSTEMABNORMAL = 4000;
	protected static final int ALIPAY_RESULT_CODE_PAY_DATAFORMAT_ERROR = 4001;
	protected static final int ALIPAY_RESULT_CODE_PAY_REMOVE_BINDING = 4004;
	protected static final int ALIPAY_RESULT_CODE_PAY_BINDING_NOORERROR = 4005;
	protected static final int ALIPAY_RESULT_CODE_PAY_FAIL = 4006;
	protected static final int ALIPAY_RESULT_CODE_PAY_CANCEL = 6001;
	protected static final int ALIPAY_RESULT_CODE_PAY_NET_OUT = 6002;
	protected static final int ALIPAY_RESULT_CODE_PAY_WEB_FAIL = 7001;
	protected static final int ALIPAY_RESULT_CODE_OTHER = -1;
	protected static final int ALIPAY_RESULT_CODE_SIGN_ERROR = -2;
	protected static final int ALIPAY_RESULT_CODE_PAY_ALIPAY_UPDATAING = 6000;
	protected static final int ALIPAY_RESULT_CODE_PAY_BINDING_AGAIN = 4010;
	protected static final int ALIPAY_RESULT_CODE_PAY_ACCOUNT_FREEZE = 4003;
	
	/**
	 * Set while a payment is in progress; startPaying claims it. It is cleared by the Alipay and
	 * unsupported-type branches directly, by WXPay's onFinish or its validation failure, and by
	 * WXBroadCastReceiver. volatile makes a clear done on any of those threads visible to the next
	 * startPaying check.
	 */
	private volatile boolean orderPaying = false;			//order paying tag ,just one order can paying once time
	/**
	 * Held for the whole payment body, so two worker threads never run the pay-type dispatch at
	 * the same time.
	 */
	private Object payLock = new Object();
	/**
	 * Guards only the check-and-set in startPaying, so two quick taps cannot both see orderPaying
	 * as false.
	 */
	private final Object payStateLock = new Object();
	
	public BaseActivityPay()
	{
		
	}
	
	/**
	 * payHandler and the receiver are set up before super.onCreate runs, so they already exist by
	 * the time a subclass continues its own onCreate. PayHandler is built here on the main thread,
	 * so its messages are handled on the main looper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		winWidth = DeviceUtil.getScrrenWidth(this);
		payHandler = new PayHandler(this);		//初始化局部handeler
		wxReceiver = new WXBroadCastReceiver();
		// The same action string is checked again in WXBroadCastReceiver, so both places must
		// change together.
		IntentFilter intentFilter = new IntentFilter("com.seltaro.crafter4Android.BroadCastAction.ORDER_WXPAY_COMPLETE");
		registerReceiver(wxReceiver, intentFilter);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * CRAFTER BUY GUIDE GOODS
	 * @param orderParameters
	 */
	protected void crafterSubmitGuideOrder(HashMap<String, String>orderParameters)
	{
		// Nothing is sent when validation fails, because the check method has already shown the
		// reason in a dialog. On success the map has been rewritten (merged address, default
		// remark, source) before it is posted.
		if(checkOrderDataForGuideGoodsValidity(orderParameters))
		{
			AsyncSubmitOrderInfo(ConstantsPayApi.URL_ORDER_MAKE, orderParameters);
		}
	}
	
	/**
	 * Crowd-funding orders go to their own endpoint and handler, whose success message carries the
	 * whole OrderInfoNew rather than its data part.
	 */
	protected void crafterSubmitCrowdFundingOrder(HashMap<String ,String > orderParameters){
		if(checkOrderDataForCrowdFunding(orderParameters))
		{
			AsyncSubmitCrowdFundingOrderInfo(ConstantsPayApi.URL_CROWD_FUNDING_ORDER_MAKE, orderParameters);
		}
	}

	/**
	 * crafter buy VIP
	 * @param orderParameters
	 */
	protected void crafterSubmitVipOrder(HashMap<String, String>orderParameters)
	{
		// VIP orders skip client-side validation. The map is posted as given, and the reply counts
		// as success only if it has status 1 and data.
		AsyncSubmitOrderInfoNew(ConstantsPayApi.URL_VIP_ORDER_MAKE, orderParameters);
	}
	
	/**
	 * crafter buy curriculum goods or lesson
	 * @param orderParameters
	 */
	protected void crafterSubmitCurriculumOrder(HashMap<String, String>orderParameters, boolean isVirtualGoods)			//对于课程的下单情况
	{
		// Virtual goods (lessons) need no address or delivery fields, so they use the lighter
		// lesson check; both branches post to the same endpoint.
		if(isVirtualGoods)																					// 虚拟商品
		{
			if(checkOrderDataForCurriculumLessonValidity(orderParameters))
			{
				AsyncSubmitOrderInfo(ConstantsPayApi.URL_CURRICULUMORDER_MAKE, orderParameters);
			}
		}
		else																													// 实体商品
		{
			if(checkOrderDataForCurriculumGoodsValidity(orderParameters))
			{
				AsyncSubmitOrderInfo(ConstantsPayApi.URL_CURRICULUMORDER_MAKE, orderParameters);
			}
		}
	}
	
	/**
	 * payment
	 * @param submitOrder
	 */
	protected void crafterPay(final OrderInfo submitOrder)
	{
		// The work runs on a new thread because the Alipay call blocks and the WeChat info request
		// is issued from that thread. A null order shows a hint right away on the calling thread
		// instead.
		if(submitOrder != null)
		{
			new Thread()
			{
				@Override
				public void run() {
					// startPaying both tests and sets orderPaying, so a second tap while a payment
					// is running only shows a toast and its thread ends.
					if(!startPaying())
					{
						return;
					}
					synchronized (payLock)
					{
						if(PAYMENT_ALIPAY.equals(submitOrder.getPay_type()))
						{
							// aliPay blocks until Alipay returns and its result has been posted to
							// payHandler, so clearing the flag afterwards ends the busy period at
							// the real end of the payment.
							orderPaying = true;
							aliPay(submitOrder);					//AliPay
							orderPaying = false;
						}
						else if(PAYMENT_WECAT.equals(submitOrder.getPay_type()))
						{
							orderPaying = true;
							// The flag is not cleared in this branch. WXPay clears it when its
							// info request finishes or when the order fails validation, and
							// WXBroadCastReceiver clears it again when the result arrives.
							WXPay(submitOrder);						//WXpay
						}
						else if(PAYMENT_INTERNETBANK.equals(submitOrder.getPay_type()))
						{
							orderPaying = true;
							// Internet-bank payment is only answered with a not-supported dialog.
							// mContext is cast to Activity for the dialog helper.
							showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_internetbank_nonsupport), "确定", winWidth, true);
							orderPaying = false;
						}
						else
						{
							orderPaying = true;
							// Any other pay type, including a null one, reaches this branch,
							// because equals is called on the constants and not on the order's
							// value.
							showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_unknown_error), "确定", winWidth, true);
							orderPaying = false;
						}
					}
				}
			}.start();
		}
		else
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_info_null), "确定", winWidth, true);
		}
	}
	
	/**
	 * pay For flashsale
	 */
	protected void crafterPayForFlashSale(final FlashSaleOrderInfo flashSaleOrderInfo)
	{
		if(flashSaleOrderInfo != null)
		{
			new Thread()
			{
				@Override
				public void run() {
					if(!startPaying())
					{
						return;
					}
					synchronized (payLock)
					{
						if(PAYMENT_ALIPAY.equals(flashSaleOrderInfo.getPay_type()))
						{
							orderPaying = true;
							// A flash-sale order carries its Alipay data in a nested object, which
							// goes through the same aliPay path as a normal order.
							aliPay(flashSaleOrderInfo.getAlipay());					//AliPay
							orderPaying = false;
						}
						else if(PAYMENT_WECAT.equals(flashSaleOrderInfo.getPay_type()))
						{
							orderPaying = true;
							// Flash-sale orders already include signed WeChat data, so no extra
							// request is made and the seven fields are checked directly.
							// orderPaying is not cleared in this branch; WXBroadCastReceiver
							// clears it when a result broadcast arrives.
							OrderWXRequestData wxRequestData = flashSaleOrderInfo.getWxpay();
							if (!TextUtils.isEmpty(wxRequestData.getWxappid()) &&
									!TextUtils.isEmpty(wxRequestData.getWxappkey()) &&
									!TextUtils.isEmpty(wxRequestData.getWxpartnerid()) &&
									!TextUtils.isEmpty(wxRequestData.getWxprepayid()) &&
									!TextUtils.isEmpty(wxRequestData.getNoncestr()) &&
									!TextUtils.isEmpty(wxRequestData.getTimestamp()) && 
									!TextUtils.isEmpty(wxRequestData.getSign()))
							{
								sendReqToWX(wxRequestData);
							}
							else
							{
								showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_deficiency), "确定", winWidth, false);
							}
						}
						else if(PAYMENT_INTERNETBANK.equals(flashSaleOrderInfo.getPay_type()))
						{
							orderPaying = true;
							showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_internetbank_nonsupport), "确定", winWidth, true);
							orderPaying = false;
						}
						else
						{
							orderPaying = true;
							showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_unknown_error), "确定", winWidth, true);
							orderPaying = false;
						}
					}
				}
			}.start();
		}
		else
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_info_null), "确定", winWidth, true);
		}
	}
	
	/**
	 * 标记订单开始支付; 已在支付中时提示并返回false
	 */
	private boolean startPaying()
	{
		// Holding payStateLock makes the read and the write of orderPaying one step, so of two
		// threads started close together only one gets true.
		synchronized (payStateLock)
		{
			if(orderPaying)
			{
				// The toast is posted to the UI thread because startPaying is called from the
				// payment worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.showToastReal(mContext, R.string.order_paying_repetition_error, Toast.LENGTH_SHORT);
					}
				});
				return false;
			}
			orderPaying = true;
			return true;
		}
	}
	
	/**
	 * 子线程调用Dialog 方法
	 * @param promtContent
	 * @param promtTitle
	 * @param winWidth
	 * @param cancelable
	 */
	private void showDialogFromChildThread(final Activity context, final String promtContent, final String promtTitle, final int winWidth, final boolean cancelable)
	{
		// Dialogs must be created on the UI thread; this wrapper lets worker-thread code such as
		// aliPay, WXPay and the pay-data checks show hints. The dialog appears only after the
		// posted Runnable runs, while the caller carries on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialogUtil.showDialogSimpleHint(context, promtContent, promtTitle, winWidth, cancelable);
			}
		});
	}
	
	/**
	 * 子线程调用ProrgessDialog 方法
	 * @param context
	 * @param progressMsg
	 */
	private void showProgressDialogFromChildThread(final Activity context, final String progressMsg)
	{
		// Posts the progress dialog to the UI thread; WXPay opens it in its request's onStart.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PromptManager.showProgressDialog(context, progressMsg);
			}
		});
	}
	
	/**
	 * Closes the progress dialog from a worker thread; WXPay calls this in onFinish, pairing it
	 * with the dialog opened in onStart.
	 */
	private void closeProgressDialogFromChildThread()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 进行AliPay支付请求
	 * @param submitOrder
	 */
	private void aliPay(OrderInfo submitOrder)
	{
		// If the check fails it has already shown a dialog, so nothing is posted to payHandler and
		// the subclass gets no ACCESS_TO_ORDERPAY message.
		if(checkOrderAliPayDataValidity(submitOrder))
		{
			try
			{
				// The alipay string from the server is passed to PayTask unchanged; it must
				// already be a complete order string.
				final String orderInfo = submitOrder.getAlipay();
				// 完整的符合支付宝参数规范的订单信息
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(BaseActivityPay.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(orderInfo, true);
						
						// AlipayResult parses the raw result string, and getResultStatus then
						// yields the numeric status used in the switch.
						AlipayResult alipayResult = new AlipayResult(result);
						alipayResult.parseResult();
						Message orderPayMessage = payHandler.obtainMessage();
						orderPayMessage.what = ACCESS_TO_ORDERPAY;
						// Worked mapping: 9000 gives PAY_RESULT_SUCCESS (100); 6001 or 4006 gives
						// PAY_RESULT_FAIL (102); 6002 or 8000 gives PAY_RESULT_UNKOWN (104); 4000,
						// 4001 or -2 gives PAY_RESULT_ERROR (103); an unlisted code such as 5000
						// falls to default and gives 102.
						switch(alipayResult.getResultStatus())			///返回Int 代码
						{
						case ALIPAY_RESULT_CODE_PAY_SUCCESS:
							orderPayMessage.arg1 = PAY_RESULT_SUCCESS;
							break;
						case ALIPAY_RESULT_CODE_PAY_CANCEL:
						case ALIPAY_RESULT_CODE_PAY_ALIPAY_UPDATAING:
						case ALIPAY_RESULT_CODE_PAY_FAIL:
						case ALIPAY_RESULT_CODE_OTHER:
						case ALIPAY_RESULT_CODE_PAY_BINDING_AGAIN:
						case ALIPAY_RESULT_CODE_PAY_ACCOUNT_FREEZE:
						case ALIPAY_RESULT_CODE_PAY_WEB_FAIL:
						case ALIPAY_RESULT_CODE_PAY_BINDING_NOORERROR:
						case ALIPAY_RESULT_CODE_PAY_REMOVE_BINDING:
							orderPayMessage.arg1 = PAY_RESULT_FAIL;
							break;
						case ALIPAY_RESULT_CODE_PAY_NET_OUT:
						case ALIPAY_RESULT_CODE_PAY_HANDLING:
							orderPayMessage.arg1 = PAY_RESULT_UNKOWN;
							break;
						case ALIPAY_RESULT_CODE_PAY_SYSTEMABNORMAL:
						case ALIPAY_RESULT_CODE_PAY_DATAFORMAT_ERROR:
						case ALIPAY_RESULT_CODE_SIGN_ERROR:
							orderPayMessage.arg1 = PAY_RESULT_ERROR;						//此情况应报警
							break;
						default:
							orderPayMessage.arg1 = PAY_RESULT_FAIL;
							break;
						}
						// The message is handled on the main looper that payHandler was built on,
						// so handlerMessage runs on the UI thread even though this code runs on
						// the worker.
						payHandler.sendMessage(orderPayMessage);
					}
				};
				// 必须在子线程调用（调用方已在子线程中）
				payRunnable.run();
			}
			catch(Exception e)
			{
				// Any exception from PayTask or from parsing the result ends here with an
				// unknown-error dialog, and no pay message is sent.
				showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_unknown_error), "确定", winWidth, true);
			}
			
		}
	}
	
	
	/**
	 * 发送微信支付的请求
	 * @param submitOrder
	 */
	private void WXPay(OrderInfo submitOrder)
	{
		// When the check fails, the else branch clears orderPaying, because no request will run
		// and so no onFinish will clear it.
		if(checkOrderWecatPayDataValidity(submitOrder))
		{
			String orderInfoUrl;
			// VIP orders are looked up on the VIP endpoint by order_sn, all others by order_id;
			// for example, buy_type sgk_vip with order_sn S1 appends &oid=S1.
			if("sgk_vip".equals(submitOrder.getBuy_type()))
			{
				//WX Vip订单请求
				orderInfoUrl = ConstantsPayApi.URL_VIP_ORDER_GET_WXPAY_INFO + "&oid=" + submitOrder.getOrder_sn();
			}
			else
			{
				//WX 商品订单请求
				orderInfoUrl = ConstantsPayApi.URL_ORDER_GET_WXPAY_INFO + "&oid=" + submitOrder.getOrder_id();
			}
			
			// Every UI action inside this handler goes through the FromChildThread helpers,
			// because the request is issued from the payment worker thread.
			AsyncHttpUtil.getSyncHttpClient(mContext).get( orderInfoUrl, new TextHttpResponseHandler() {
				
				@Override
				public void onStart() {
					showProgressDialogFromChildThread((Activity)mContext, getString(R.string.order_info_wecat_paying));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String jsonStr) 
				{
					// The reply must parse to OrderWXRequest with status 1 and non-null data;
					// otherwise the server's info text or a parse-error dialog is shown.
					OrderWXRequest orderWXRequest = JsonParseUtil.getBean(jsonStr,	OrderWXRequest.class);
					if (orderWXRequest != null)
					{
						if(1 == orderWXRequest.getStatus())
						{
							OrderWXRequestData wxRequestData = orderWXRequest.getData();
							if (wxRequestData != null)
							{
								// All seven fields go into the WeChat request; if any one is empty
								// the request is refused before WeChat is opened, and only a
								// deficiency dialog is shown.
								if (!TextUtils.isEmpty(wxRequestData.getWxappid()) &&
										!TextUtils.isEmpty(wxRequestData.getWxappkey()) &&
										!TextUtils.isEmpty(wxRequestData.getWxpartnerid()) &&
										!TextUtils.isEmpty(wxRequestData.getWxprepayid()) &&
										!TextUtils.isEmpty(wxRequestData.getNoncestr()) &&
										!TextUtils.isEmpty(wxRequestData.getTimestamp()) && 
										!TextUtils.isEmpty(wxRequestData.getSign()))
								{
									sendReqToWX(wxRequestData);
								}
								else
								{
									showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_deficiency), "确定", winWidth, false);
								}
							}
							else
							{
								showDialogFromChildThread((Activity)mContext, getString(R.string.sgk_tip_data_parse_error), "确定", winWidth, false);
							}
						}
						else
						{
							// A status other than 1 shows the server's own info message.
							showDialogFromChildThread((Activity)mContext, orderWXRequest.getInfo(), "确定", winWidth, false);
						}
					}
					else
					{
						showDialogFromChildThread((Activity)mContext, getString(R.string.sgk_tip_data_parse_error), "确定", winWidth, false);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable error) {
					showDialogFromChildThread((Activity)mContext, getString(R.string.sgk_tip_network_failed), "确定", winWidth, false);
				}

				@Override
				public void onFinish() {
					closeProgressDialogFromChildThread();
					// Clearing the flag here ends the busy period as soon as the info request
					// finishes, whatever its outcome; the WeChat result itself arrives later
					// through the broadcast.
					orderPaying  = false;
				}
			});
		}
		else
		{
			orderPaying = false;
		}
	}
	
	/**
	 * 通知微信发送请求
	 * @param orderWXRequestData
	 */
	private void sendReqToWX(OrderWXRequestData orderWXRequestData){
		// 将该app注册到微信
		PayReq req = new PayReq();
		// Fields are copied one for one from the server's signed data; the timestamp, nonce and
		// sign are not generated here, so they reach WeChat exactly as the server sent them.
		req.appId			= orderWXRequestData.getWxappid();
		req.timeStamp		= orderWXRequestData.getTimestamp();
		req.nonceStr		= orderWXRequestData.getNoncestr();
		req.prepayId		= orderWXRequestData.getWxprepayid();
		req.partnerId		= orderWXRequestData.getWxpartnerid();
		// packageValue is the fixed literal Sign=WXPay rather than a field from the server.
		req.packageValue	= "Sign=WXPay";
		req.sign			= orderWXRequestData.getSign();
		// The API object is made once, with the app id of this first request; later requests reuse
		// it even if their app id differs.
		if(api == null){
			api = WXAPIFactory.createWXAPI(mContext, orderWXRequestData.getWxappid());
		}
		// Installation and API support are checked before sending, each failure showing its own
		// dialog; in those cases nothing is posted to payHandler.
		if (api.isWXAppInstalled())
		{
			if (api.isWXAppSupportAPI()) 
			{
				api.registerApp("WX_APP_ID_PLACEHOLDER");
				// The pay result is not returned here; this class learns it only from the
				// ORDER_WXPAY_COMPLETE broadcast handled by WXBroadCastReceiver.
				api.sendReq(req);
			} 
			else
			{
				showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_wecat_not_support), "我知道了", winWidth, false);
			}
		}
		else
		{
			showDialogFromChildThread((Activity)mContext, getString(R.string.order_info_wecat_not_install), "我知道了", winWidth, false);
		}
	}
	
	/**
	 * Receives every message posted to payHandler, on the main thread. what is one of the
	 * ACCESS_TO_* values, arg1 the matching result code, and obj holds the parsed bean on success.
	 */
	protected abstract void handlerMessage(Message msg);
	
	/**
	 * Internet Bank Pay
	 * @param submitOrder
	 */
	private void internetbankPay(OrderInfo submitOrder) 
	{
		//待开发网银逻辑
	}
	
	/**
	 * 根据订单支付方式检测订单参数提交的正确性
	 * @param orderParameters
	 */
	public boolean checkOrderDataForCrowdFunding(HashMap<String, String > orderParameters){
		// Checks run in a fixed order and stop at the first failure, which shows its own dialog
		// and leaves b false. Buyer name, phone, address, address detail, delivery time and
		// payment are required; no product id is checked for crowd-funding.
		boolean b = false;
		// A null or empty map fails quietly, with no dialog.
		if (orderParameters == null || orderParameters.size() == 0) {
			return false;
		}
		if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_NAME))) {
			AlertDialogUtil.showDialogSimpleHint(this,getString(R.string.order_course_buyername_null), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PHONE)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerphone_null), "确定", winWidth, false);
		}
		else if(orderParameters.get(ORDER_COURSE_BUYER_PHONE).length() != 11)
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerphone_error), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESS)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyeradress_null), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyeradressdetail_null), "确定", winWidth, false);
		}
		else
		{
			// Address and detail are joined with no separator, so address A and detail B become
			// AB, and the detail key is removed. This happens before the delivery and payment
			// checks, so a map that then fails no longer holds addressdetail and would fail that
			// check if submitted again unchanged.
			orderParameters.put(ORDER_COURSE_BUYER_ADRESS, orderParameters.get(ORDER_COURSE_BUYER_ADRESS)+orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL));
			orderParameters.remove(ORDER_COURSE_BUYER_ADRESSDETAIL);
			if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime), "确定", winWidth, false);
			}
			else if(!DELIVERY_ALL.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)) && !DELIVERY_WORK.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)) && !DELIVERY_HOLIDAY.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
			}
			else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerpayment_null), "确定", winWidth, false);
			}
			else if(!PAYMENT_ALIPAY.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)) && !PAYMENT_WECAT.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)) && !"wangyin".equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
			}
			else
			{
				// A missing remark becomes an empty string and source is set to android, so a map
				// that passes always holds both keys.
				if(!orderParameters.containsKey(ORDER_COURSE_BUYER_REMARK))
				{
					orderParameters.put(ORDER_COURSE_BUYER_REMARK, "");
				}
				
				orderParameters.put(ORDER_SOURCE, "android");
				b = true;
			}
		}
		return b;
	}
	/**
	 * 根据订单支付方式检测订单参数提交的正确性
	 * @param orderParameters
	 */
	public boolean checkOrderDataForGuideGoodsValidity(HashMap<String, String> orderParameters)
	{
		// Guide goods first require hand_id, seller_id, a gtype of material or goods, and a price,
		// then the same buyer, address, delivery and payment checks and map rewriting as the
		// crowd-funding check.
		boolean b = false;
		if(orderParameters == null || orderParameters.size() == 0)
		{
			return false;
		}
		
		if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_HANDID)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_id_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_GUIDE_UID)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_uid_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_WHAT)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_what_null), "确定", winWidth, true);
		}
		else if(!GOODS_MATERIAL.equals(orderParameters.get(ORDER_COURSE_WHAT)) && !GOODS_PRODUCT.equals(orderParameters.get(ORDER_COURSE_WHAT)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_what_error), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_GOODS_PRICE)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_goods_price_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_NAME)))
		{
			AlertDialogUtil.showDialogSimpleHint(this,getString(R.string.order_course_buyername_null), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PHONE)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerphone_null), "确定", winWidth, false);
		}
		else if(orderParameters.get(ORDER_COURSE_BUYER_PHONE).length() != 11)
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerphone_error), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESS)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyeradress_null), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyeradressdetail_null), "确定", winWidth, false);
		}
		else
		{
			// Same merge as in the crowd-funding check: the detail key is consumed even if a later
			// check fails.
			orderParameters.put(ORDER_COURSE_BUYER_ADRESS, orderParameters.get(ORDER_COURSE_BUYER_ADRESS)+orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL));
			orderParameters.remove(ORDER_COURSE_BUYER_ADRESSDETAIL);
			if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime), "确定", winWidth, false);
			}
			else if(!DELIVERY_ALL.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)) && !DELIVERY_WORK.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)) && !DELIVERY_HOLIDAY.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
			}
			else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerpayment_null), "确定", winWidth, false);
			}
			else if(!PAYMENT_ALIPAY.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)) && !PAYMENT_WECAT.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)) && !"wangyin".equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
			}
			else
			{
				if(!orderParameters.containsKey(ORDER_COURSE_BUYER_REMARK))
				{
					orderParameters.put(ORDER_COURSE_BUYER_REMARK, "");
				}
				
				orderParameters.put(ORDER_SOURCE, "android");
				b = true;
			}
		}
		return b;
	}
	
	/**
	 * 根据订单支付方式检测订单参数提交的正确性
	 * @param orderParameters
	 */
	public boolean checkOrderDataForCurriculumGoodsValidity(HashMap<String, String> orderParameters)
	{
		// Physical curriculum goods need id, seller_id and price, then the same buyer, address,
		// delivery and payment checks as guide goods, but no gtype.
		boolean b = false;
		if(orderParameters == null || orderParameters.size() == 0)
		{
			return false;
		}
		
		if(TextUtils.isEmpty(orderParameters.get(ORDER_CURRICULUM_ID)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_id_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_GUIDE_UID)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_uid_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_GOODS_PRICE)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_goods_price_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_NAME)))
		{
			AlertDialogUtil.showDialogSimpleHint(this,getString(R.string.order_course_buyername_null), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PHONE)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerphone_null), "确定", winWidth, false);
		}
		else if(orderParameters.get(ORDER_COURSE_BUYER_PHONE).length() != 11)
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerphone_error), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESS)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyeradress_null), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyeradressdetail_null), "确定", winWidth, false);
		}
		else
		{
			orderParameters.put(ORDER_COURSE_BUYER_ADRESS, orderParameters.get(ORDER_COURSE_BUYER_ADRESS)+orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL));
			orderParameters.remove(ORDER_COURSE_BUYER_ADRESSDETAIL);
			if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime), "确定", winWidth, false);
			}
			else if(!DELIVERY_ALL.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)) && !DELIVERY_WORK.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)) && !DELIVERY_HOLIDAY.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
			}
			else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerpayment_null), "确定", winWidth, false);
			}
			else if(!PAYMENT_ALIPAY.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)) && !PAYMENT_WECAT.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)) && !"wangyin".equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)))
			{
				AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
			}
			else
			{
				if(!orderParameters.containsKey(ORDER_COURSE_BUYER_REMARK))
				{
					orderParameters.put(ORDER_COURSE_BUYER_REMARK, "");
				}
				orderParameters.put(ORDER_SOURCE, "android");
				b = true;
			}
		}
		return b;
	}
	
	/**
	 * 根据订单支付方式检测订单参数提交的正确性
	 * @param orderParameters
	 */
	public boolean checkOrderDataForCurriculumLessonValidity(HashMap<String, String> orderParameters)
	{
		// Lesson orders need id, seller_id, price, buyer name, an 11-character phone and a payment
		// value. No address or delivery field is checked, and the map changes only by the remark
		// default and the source key.
		boolean b = false;
		if(orderParameters == null || orderParameters.size() == 0)
		{
			return false;
		}
	
		if(TextUtils.isEmpty(orderParameters.get(ORDER_CURRICULUM_ID)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_id_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_GUIDE_UID)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_uid_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_GOODS_PRICE)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_goods_price_null), "确定", winWidth, true);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_NAME)))
		{
			AlertDialogUtil.showDialogSimpleHint(this,getString(R.string.order_course_buyername_null), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PHONE)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerphone_null), "确定", winWidth, false);
		}
		else if(orderParameters.get(ORDER_COURSE_BUYER_PHONE).length() != 11)
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerphone_error), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerpayment_null), "确定", winWidth, false);
		}
		else if(!PAYMENT_ALIPAY.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)) && !PAYMENT_WECAT.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)) && !"wangyin".equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT)))
		{
			AlertDialogUtil.showDialogSimpleHint(this, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
		}
		else
		{
			if(!orderParameters.containsKey(ORDER_COURSE_BUYER_REMARK))
			{
				orderParameters.put(ORDER_COURSE_BUYER_REMARK, "");
			}
			
			orderParameters.put(ORDER_SOURCE, "android");
			b = true;
		}
		return b;
	}
	
	/**
	 * 检测提交的支付宝订单信息
	 * @param submitOrder
	 */
	private boolean checkOrderAliPayDataValidity(OrderInfo submitOrder)
	{
		// Called on the payment worker thread, hence the child-thread dialog. order_sn, subject
		// and price must all be non-empty, and each missing one shows the same deficiency message.
		boolean b = false;
		if(TextUtils.isEmpty(submitOrder.getOrder_sn()))
		{
			showDialogFromChildThread(this, getString(R.string.order_info_deficiency), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(submitOrder.getSubject()))
		{
			showDialogFromChildThread(this, getString(R.string.order_info_deficiency), "确定", winWidth, false);
		}
		else if(TextUtils.isEmpty(submitOrder.getPrice()))
		{
			showDialogFromChildThread(this, getString(R.string.order_info_deficiency), "确定", winWidth, false);
		}
		else
		{
			b = true;
		}
		
		return b;
	}
	
	/**
	 * 微信订单检测,都需要生成订单号
	 * @param submitOrder
	 */
	private boolean checkOrderWecatPayDataValidity(OrderInfo submitOrder)
	{
		// Passes when either order_id or order_sn is non-empty; both being empty is the only
		// failure.
		boolean b = false;
		if(TextUtils.isEmpty(submitOrder.getOrder_id()) && TextUtils.isEmpty(submitOrder.getOrder_sn()))
		{
			showDialogFromChildThread(this, getString(R.string.order_info_deficiency), "确定", winWidth, false);
		}
		else
		{
			b = true;
		}
		return b;
	}
	
	/**
	 * 下单通用请求 for crowdFunding
	 * @param URL
	 * @param orderParamters
	 */
	protected void AsyncSubmitCrowdFundingOrderInfo(String URL, HashMap<String, String> orderParamters)
	{
		//Set input parameters
		RequestParams params = new RequestParams();
		// Every entry is copied as a form field, so the keys of the validated map become the
		// posted field names.
		for(Map.Entry<String, String> entry : orderParamters.entrySet())
		{
			params.put(entry.getKey(), entry.getValue());
		}
		
		//Set request message
		AsyncHttpUtil.doPost(mContext, URL, params, new TextHttpResponseHandler()
		{
			// One Message is obtained when the handler is built and sent once, by either onSuccess
			// or onFailure. Its what is set in onStart, which the HTTP library runs before either
			// callback.
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERINFO;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_submiting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				OrderInfoNew submitOrder = JsonParseUtil.getBean(result, OrderInfoNew.class);
				if(submitOrder != null)
				{
					if(1 == submitOrder.getStatus())
					{
						if (submitOrder.getData() != null)
						{
							orderInfoMessage.arg1 = ORDERINFO_SUCCESS;
							// Unlike the VIP and order_sn requests, obj here is the whole
							// OrderInfoNew and not getData(), so the subclass must cast it to that
							// type.
							orderInfoMessage.obj = submitOrder;
						}
						else
						{
							orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
						}
					}
					else
					{
						orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
					}
				}
				else
				{
					orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				// An HTTP-level failure is reported as ORDERINFO_FAIL (201), apart from a reply
				// that arrived but was rejected (202).
				orderInfoMessage.arg1 = ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				// onFinish follows both success and failure, so the progress dialog opened in
				// onStart is closed in every case.
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	
	
	
	
	/**
	 * 下单通用请求 VIP
	 * @param URL
	 * @param orderParamters
	 */
	protected void AsyncSubmitOrderInfoNew(String URL, HashMap<String, String> orderParamters)
	{
		//Set input parameters
		RequestParams params = new RequestParams();
		for(Map.Entry<String, String> entry : orderParamters.entrySet())
		{
			params.put(entry.getKey(), entry.getValue());
		}
		
		//Set request message
		AsyncHttpUtil.doPost(mContext, URL, params, new TextHttpResponseHandler()
		{
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERINFO;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_submiting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				OrderInfoNew submitOrder = JsonParseUtil.getBean(result, OrderInfoNew.class);
				if(submitOrder != null)
				{
					if(1 == submitOrder.getStatus())
					{
						if (submitOrder.getData() != null)
						{
							orderInfoMessage.arg1 = ORDERINFO_SUCCESS;
							// obj is only the data part of the reply, so handlerMessage gets a
							// different type here than for crowd-funding orders.
							orderInfoMessage.obj = submitOrder.getData();
						}
						else
						{
							orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
						}
					}
					else
					{
						orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
					}
				}
				else
				{
					orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 下单通用请求
	 * @param URL
	 * @param orderParamters
	 */
	protected void AsyncSubmitOrderInfo(String URL, HashMap<String, String> orderParamters)
	{
		//Set input parameters
		RequestParams params = new RequestParams();
		for(Map.Entry<String, String> entry : orderParamters.entrySet())
		{
			params.put(entry.getKey(), entry.getValue());
		}
		
		//Set request message
		AsyncHttpUtil.doPost(mContext, URL, params, new TextHttpResponseHandler()
		{
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERINFO;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_submiting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				// Any reply that parses as OrderInfo counts as success; no server status is
				// checked at this level, so handlerMessage must inspect the bean.
				OrderInfo submitOrder = JsonParseUtil.getBean(result, OrderInfo.class);
				if(submitOrder != null)
				{
					orderInfoMessage.arg1 = ORDERINFO_SUCCESS;
					orderInfoMessage.obj = submitOrder;
				}
				else
				{
					orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 获取订单详情通用请求（params input)
	 * @param URL
	 * @param orderParamters
	 */
	protected void AsyncGetOrderInfo(String URL, HashMap<String, String> orderParamters)
	{
		//Set input parameters
		RequestParams params = new RequestParams();
		for(Map.Entry<String, String> entry : orderParamters.entrySet())
		{
			params.put(entry.getKey(), entry.getValue());
		}
		
		//Set request message
		AsyncHttpUtil.doPost(mContext, URL, params, new TextHttpResponseHandler()
		{
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERINFO;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				// The raw reply is logged before parsing.
				LogUtil.i("686", "pay___________"+result);
				OrderInfo submitOrder = JsonParseUtil.getBean(result, OrderInfo.class);
				if(submitOrder != null)
				{
					orderInfoMessage.arg1 = ORDERINFO_SUCCESS;
					orderInfoMessage.obj = submitOrder;
				}
				else
				{
					orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 获取订单详情通用请求（OrderSN)
	 * @param URL
	 * @param order_sn
	 */
	protected void AsyncGetOrderInfo(String URL, String order_sn)
	{
		//Set input parameters
		RequestParams params = new RequestParams();
		// Only order_sn is posted. The reply is judged like AsyncSubmitOrderInfoNew, with
		// getData() as obj on success.
		params.put("order_sn", order_sn);
		
		//Set request message
		AsyncHttpUtil.doPost(mContext, URL, params, new TextHttpResponseHandler()
		{
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERINFO;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				OrderInfoNew submitOrder = JsonParseUtil.getBean(result, OrderInfoNew.class);
				if(submitOrder != null)
				{
					if(1 == submitOrder.getStatus())
					{
						if (submitOrder.getData() != null)
						{
							orderInfoMessage.arg1 = ORDERINFO_SUCCESS;
							orderInfoMessage.obj = submitOrder.getData();
						}
						else
						{
							orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
						}
					}
					else
					{
						orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
					}
				}
				else
				{
					orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 获取订单详情通用请求（no input)
	 * @param URL
	 */
	protected void AsyncGetOrderInfo(String URL)
	{
		//Set request message
		AsyncHttpUtil.doGet(mContext, URL, new TextHttpResponseHandler()
		{
			// GET without parameters, so any query must already be part of URL.
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERINFO;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				OrderInfo submitOrder = JsonParseUtil.getBean(result, OrderInfo.class);
				if(submitOrder != null)
				{
					orderInfoMessage.arg1 = ORDERINFO_SUCCESS;
					orderInfoMessage.obj = submitOrder;
				}
				else
				{
					orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/***
	 * 获取免费 课程订单确认信息——0元课
	 * @param URL
	 */
	protected void AsyncGetZeroClassOrderInfo(String URL)
	{
		//Set request message
		AsyncHttpUtil.doGet(mContext, URL, new TextHttpResponseHandler()
		{
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				// Same flow as AsyncGetOrderInfo(URL), but tagged ACCESS_TO_ZERO_CLASS_ORDERINFO
				// so the subclass can tell a zero-price course confirmation from a normal order.
				orderInfoMessage.what = ACCESS_TO_ZERO_CLASS_ORDERINFO;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				LogUtil.i("686", "pay___________"+result);
				OrderInfo submitOrder = JsonParseUtil.getBean(result, OrderInfo.class);
				if(submitOrder != null)
				{
					orderInfoMessage.arg1 = ORDERINFO_SUCCESS;
					orderInfoMessage.obj = submitOrder;
				}
				else
				{
					orderInfoMessage.arg1 = ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	
	/**
	 * 获取订单列表(page)
	 * @param URL
	 * @param page
	 */
	protected void AsyncGetOrderList(String URL, String page)
	{
		//Set input parameters
		RequestParams params = new RequestParams();
		// page is sent as a query parameter of the GET.
		params.put("page", page);
		
		//Set request message
		AsyncHttpUtil.doGet(mContext, URL, params, new TextHttpResponseHandler()
		{
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERLIST;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_list_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				// A parsed OrderInfoBean gives ORDERLIST_SUCCESS with the bean as obj, and an
				// unparsable reply gives ORDERLIST_FAIL_OTHER; an HTTP failure gives
				// ORDERLIST_FAIL.
				OrderInfoBean orderListBean = JsonParseUtil.getBean(result,	OrderInfoBean.class);
				if(orderListBean != null)
				{
					orderInfoMessage.arg1 = ORDERLIST_SUCCESS;
					orderInfoMessage.obj = orderListBean;
				}
				else
				{
					orderInfoMessage.arg1 = ORDERLIST_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERLIST_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 获取订单列表(no input)
	 * @param URL
	 */
	protected void AsyncGetOrderList(String URL)
	{
		//Set request message
		AsyncHttpUtil.doGet(mContext, URL, new TextHttpResponseHandler()
		{
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERLIST;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_list_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				OrderInfoBean orderListBean = JsonParseUtil.getBean(result,	OrderInfoBean.class);
				if(orderListBean != null)
				{
					orderInfoMessage.arg1 = ORDERLIST_SUCCESS;
					orderInfoMessage.obj = orderListBean;
				}
				else
				{
					orderInfoMessage.arg1 = ORDERLIST_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERLIST_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 获取订单列表post(params input)
	 * @param URL
	 * @param params
	 */
	protected void AsyncGetOrderListPost(String URL, RequestParams params)
	{

		//Set request message
		AsyncHttpUtil.doPost(mContext, URL, params, new TextHttpResponseHandler()
		{
			// The caller supplies the RequestParams directly, so no map copying or validation
			// happens here.
			Message orderInfoMessage = payHandler.obtainMessage();
			@Override
			public void onStart()
			{
				orderInfoMessage.what = ACCESS_TO_ORDERLIST;
				PromptManager.showProgressDialog(mContext, getString(R.string.order_list_info_geting));
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String result) 
			{
				OrderInfoBean orderListBean = JsonParseUtil.getBean(result,	OrderInfoBean.class);
				if(orderListBean != null)
				{
					orderInfoMessage.arg1 = ORDERLIST_SUCCESS;
					orderInfoMessage.obj = orderListBean;
				}
				else
				{
					orderInfoMessage.arg1 = ORDERLIST_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) 
			{
				orderInfoMessage.arg1 = ORDERLIST_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			
			@Override
			public void onFinish() 
			{
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	
	
	/**
	 * 获取提交给支付宝的订单信息内容
	 * @param orderPayMap
	 * @return
	 */
	private String getAlipayOrderInfo(HashMap<String, String> orderPayMap)
	{
		// Builds key="value" pairs joined by &. Each value's closing quote is written by the next
		// pair or by the final append, which lets the optional pairs slot in. With only the
		// required keys the result reads partner="P"&service="S"&...&body="B". A required key
		// missing from the map is written as the text null.
		StringBuilder sb = new StringBuilder();
		
		sb.append(ALIPAY_PARAMETER_PARTNER);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_PARTNER));
		sb.append("\"");
		
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_SERVICE);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_SERVICE));
		sb.append("\"");
		
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_INPUT_CHARSET);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_INPUT_CHARSET));
		sb.append("\"");
		
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_NOTIFY_URL);
		sb.append("=");	
		sb.append("\"");
		// Only notify_url is URL-encoded, using the one-argument encode and thus the platform
		// default charset; every other value is appended raw. This key must be present, since
		// encode cannot take a null.
		sb.append(URLEncoder.encode(orderPayMap.get(ALIPAY_PARAMETER_NOTIFY_URL)));
		// app_id and appenv are added only when the map contains them.
		if(orderPayMap.containsKey(ALIPAY_PARAMETER_APP_ID))
		{
			sb.append("\"");
			sb.append("&");
			sb.append(ALIPAY_PARAMETER_APP_ID);
			sb.append("=");	
			sb.append("\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_APP_ID));
		}
		
		if(orderPayMap.containsKey(ALIPAY_PARAMETER_APPENV))
		{
			sb.append("\"");
			sb.append("&");
			sb.append(ALIPAY_PARAMETER_APPENV);
			sb.append("=");	
			sb.append("\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_APPENV));
		}
		
		sb.append("\"");
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_OUT_TRADE_NO);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_OUT_TRADE_NO));
		
		sb.append("\"");
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_SUBJECT);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_SUBJECT));
		
		sb.append("\"");
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_PAYMENT_TYPE);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_PAYMENT_TYPE));
		
		sb.append("\"");
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_SELLER_ID);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_SELLER_ID));
		
		sb.append("\"");
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_TOTAL_FEE);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_TOTAL_FEE));
		
		sb.append("\"");
		sb.append("&");
		sb.append(ALIPAY_PARAMETER_BODY);
		sb.append("=");	
		sb.append("\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_BODY));
		
		// it_b_pay, show_url and extern_token are likewise optional and follow body in this fixed
		// order.
		if(orderPayMap.containsKey(ALIPAY_PARAMETER_IT_B_PAY))
		{
			sb.append("\"");
			sb.append("&");
			sb.append(ALIPAY_PARAMETER_IT_B_PAY);
			sb.append("=");	
			sb.append("\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_IT_B_PAY));
		}
		
		if(orderPayMap.containsKey(ALIPAY_PARAMETER_SHOW_URL))
		{
			sb.append("\"");
			sb.append("&");
			sb.append(ALIPAY_PARAMETER_SHOW_URL);
			sb.append("=");	
			sb.append("\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_SHOW_URL));
		}
		
		if(orderPayMap.containsKey(ALIPAY_PARAMETER_EXTERN_TOKEN))
		{
			sb.append("\"");
			sb.append("&");
			sb.append(ALIPAY_PARAMETER_EXTERN_TOKEN);
			sb.append("=");	
			sb.append("\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_EXTERN_TOKEN));
		}
		
		// Closes the quote of whichever value was written last.
		sb.append("\"");
		
		return new String(sb);
	}
	
    @Override
    protected void onDestroy() 
    {
    	// Unregistering before super.onDestroy pairs with registerReceiver in onCreate; the null
    	// check skips the call when no receiver was created.
    	if(wxReceiver != null)
    	{
    		unregisterReceiver(wxReceiver);
    	}
    	super.onDestroy();
    }
    
	private class WXBroadCastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Only the WeChat completion action is handled; other intents are ignored.
			if("com.seltaro.crafter4Android.BroadCastAction.ORDER_WXPAY_COMPLETE".equals(intent.getAction()))
			{
				Message orderPayMessage = payHandler.obtainMessage();
				orderPayMessage.what = ACCESS_TO_ORDERPAY;
				if(intent != null)
				{
					// wxpay_result defaults to -5 when absent, which falls to the default case. So
					// 0 gives PAY_RESULT_SUCCESS, -2 gives PAY_RESULT_FAIL, -1 gives
					// PAY_RESULT_ERROR, and -5 gives PAY_RESULT_UNKOWN.
					int wxpayCode = intent.getIntExtra("wxpay_result", -5);
					switch(wxpayCode)
					{
					case WXPAY_RESULT_CODE_PAY_SUCCESS:
						orderPayMessage.arg1 = PAY_RESULT_SUCCESS;
						break;
					case WXPAY_RESULT_CODE_PAY_CANCEL:
						orderPayMessage.arg1 = PAY_RESULT_FAIL;
						break;
					case WXPAY_RESULT_CODE_PAY_ERRRO:
						orderPayMessage.arg1 = PAY_RESULT_ERROR;										//需要仔细检查提交给微信的的订单信息
						break;
					default:
						orderPayMessage.arg1 = PAY_RESULT_UNKOWN;
						break;
					}
				}
				else
				{
					orderPayMessage.arg1 = PAY_RESULT_UNKOWN;
				}
				payHandler.sendMessage(orderPayMessage);
				// Clearing the flag here lets the next payment start once the WeChat result is in.
				orderPaying = false;
			}
			
		}
		
	}
	
	/**
	 * Static, holding the activity only through a weak reference, so queued messages do not keep a
	 * destroyed activity alive; messages that arrive after it is collected are dropped.
	 */
	public static class PayHandler extends Handler
	{
		private final WeakReference<BaseActivityPay> mActivity;
		public PayHandler(BaseActivityPay activity)
		{
			mActivity = new WeakReference<BaseActivityPay>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			if(mActivity != null)
			{
				BaseActivityPay baseActivityPay = mActivity.get();
				if(baseActivityPay != null)
				{
					// Forwards to the subclass on the thread of this handler's looper, the main
					// thread where onCreate built it.
					baseActivityPay.handlerMessage(msg);								//对应具体实现的Activity的handlerMessage
				}
			}
			super.handleMessage(msg);
		}
		
	}


}
