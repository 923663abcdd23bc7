/*
 * Validates order form parameters, sends orders to the shop server and pays for them through
 * Alipay or WeChat, then reports each outcome to a subclass as a Message on payHandler. A subclass
 * calls a submit method. The matching validator completes the map and posts it, and the reply
 * comes back as ACCESS_TO_ORDERINFO with an OrderInfo in obj. The subclass then passes that order
 * to crafterPay, which picks the payment path on a worker thread. Alipay results are mapped inside
 * aliPay, while WeChat results arrive later through a broadcast receiver registered in
 * onCreateView. The orderPaying flag and the lock object are shared across these threads to keep
 * payments from overlapping.
 */
package com.seltaro.crafter4Android.shop.fragment.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.bean.AlipayResult;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.bean.OrderInfoBean;
import com.seltaro.crafter4Android.shop.bean.OrderSellerGoodsBean;
import com.seltaro.crafter4Android.shop.bean.OrderWXRequest;
import com.seltaro.crafter4Android.shop.bean.OrderWXRequestData;
import com.seltaro.crafter4Android.shop.util.AlipayRsa;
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
 * Subclasses must implement handlerMessage and let this onCreateView run (via super) before
 * calling any request or pay method, because every callback posts through payHandler and obtains
 * its Message from it.
 */
public abstract class BaseFragmentPay extends BaseFragment {
	private static final String TAG = "BaseActivityPay";
	/**
	 * Registered at most once, in onCreateView, and unregistered in onDetach; it turns the WeChat
	 * completion broadcast into an ACCESS_TO_ORDERPAY message.
	 */
	private WXBroadCastReceiver wxReceiver;	
	/**
	 * Screen width read in onCreateView and passed to every AlertDialogUtil dialog this class
	 * shows.
	 */
	protected int winWidth;
	
	//结果
	protected static final int ACCESS_TO_ORDERINFO=0;//获得订单信息
	/**
	 * These values go in Message.what and tell handlerMessage which request a message answers;
	 * arg1 then carries a code from the matching group below.
	 */
	protected static final int ACCESS_TO_ORDERPAY=1;//获得支付信息
	protected static final int ACCESS_TO_ORDERLIST=2;//获得订单列表
	protected static final int ACCESS_TO_ORDER_SELLER_GOODS_LIST=3;//获得卖家的商品列表
	//支付结果
	protected static final int PAY_RESULT_SUCCESS=100;
	/**
	 * Put in arg1 of ACCESS_TO_ORDERPAY messages by both the Alipay switch in aliPay and
	 * WXBroadCastReceiver, so a subclass handles both payment channels the same way.
	 */
	protected static final int PAY_RESULT_FAIL=102;
	protected static final int PAY_RESULT_ERROR=103;
	protected static final int PAY_RESULT_UNKOWN=104;
	//支付宝返回代码
	protected static final int ALIPAY_RESULT_CODE_PAY_DATAFORMAT_ERROR=4001;// 开发过程中可以根据订单完整性，商品信息规范性，参数合法性，签名是否正确以及编码格式校验
	/**
	 * Compared with AlipayResult.getResultStatus() in aliPay's switch, where each one is folded
	 * into a PAY_RESULT_* code; any status not listed there falls to PAY_RESULT_FAIL.
	 */
	protected static final int ALIPAY_RESULT_CODE_PAY_REMOVE_BINDING=4004;// 申请移除协议需要
	protected static final int ALIPAY_RESULT_CODE_PAY_FAIL=4006;// 包括校验码，订单号是否长度，订单号是否重复，验证交易来源是否合法
	protected static final int ALIPAY_RESULT_CODE_PAY_BINDING_NOORERROR=4005;// 绑定已过期，需要用户重新绑定支付
	protected static final int ALIPAY_RESULT_CODE_PAY_BINDING_AGAIN=4010;// 需要重新绑定账户，调用绑定接口，获取协议号
	protected static final int ALIPAY_RESULT_CODE_PAY_ACCOUNT_FREEZE=4003;// 该用户绑定的支付宝账户被冻结或不允许支付
	protected static final int ALIPAY_RESULT_CODE_PAY_HANDLING=8000;// 正在处理中
	protected static final int ALIPAY_RESULT_CODE_PAY_ALIPAY_UPDATAING=6000;//支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
	protected static final int ALIPAY_RESULT_CODE_PAY_SUCCESS=9000;// 订单支付成功
	protected static final int ALIPAY_RESULT_CODE_SIGN_ERROR=-2;// 订单信息参数错误
	protected static final int ALIPAY_RESULT_CODE_PAY_CANCEL=6001;//通知 用户中途取消
	protected static final int ALIPAY_RESULT_CODE_PAY_NET_OUT=6002;//通知 网络连接出错
	protected static final int ALIPAY_RESULT_CODE_OTHER=-1;//输入的参数错误
	protected static final int ALIPAY_RESULT_CODE_PAY_SYSTEMABNORMAL=4000;//系统异常
	protected static final int ALIPAY_RESULT_CODE_PAY_WEB_FAIL=7001;// 网页支付失败
	//微信
	protected static final int WXPAY_RESULT_CODE_PAY_SUCCESS=0;//微信：成功
	/**
	 * Matched against the int extra "wxpay_result" of the WeChat completion broadcast; any other
	 * value, including the default -5 used when the extra is absent, becomes PAY_RESULT_UNKOWN.
	 */
	protected static final int WXPAY_RESULT_CODE_PAY_ERRRO=-1;//微信：错误(签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等)
	protected static final int WXPAY_RESULT_CODE_PAY_CANCEL=-2;//微信：用户取消
	//下单失败
	protected static final int ORDERINFO_SUCCESS=200;//下单成功
	/**
	 * Put in arg1 of ACCESS_TO_ORDERINFO messages: SUCCESS comes with the parsed OrderInfo in obj,
	 * FAIL means the HTTP request failed, and FAIL_OTHER means the body did not parse into an
	 * OrderInfo.
	 */
	protected static final int ORDERINFO_FAIL=201;//下单失败
	protected static final int ORDERINFO_FAIL_OTHER=202;//下单状态未知
	//订单列表失败
	protected static final int ORDERLIST_SUCCESS=300;//获取订单列表成功
	/**
	 * Put in arg1 of ACCESS_TO_ORDERLIST messages; SUCCESS carries an OrderInfoBean in obj.
	 */
	protected static final int ORDERLIST_FAIL=301;//获取订单列表失败
	protected static final int ORDERLIST_FAIL_OTHER=302;//获取状态未知

	//卖家的商品失败
	protected static final int ORDER_SELLER_GOODS_LIST_SUCCESS=400;//获取卖家的商品成功
	/**
	 * Put in arg1 of ACCESS_TO_ORDER_SELLER_GOODS_LIST messages; SUCCESS carries an
	 * OrderSellerGoodsBean in obj, and FAIL covers both a failed request and a null body.
	 */
	protected static final int ORDER_SELLER_GOODS_LIST_FAIL=401;//获取卖家的商品失败
	protected static final int ORDER_SELLER_GOODS_LIST_OTHER=402;//获取状态未知
	
	//传入参数
	//所有商品公共参数
	protected final String ORDER_CURRICULUM_ID="id";
	/**
	 * Keys of the order parameter map. The validators read them, and AsyncSubmitOrderInfo sends
	 * each remaining entry as a form field with the same name.
	 */
	protected final String ORDER_COURSE_HANDID="hand_id";
	protected final String ORDER_COURSE_WHAT="gtype";
	protected final String ORDER_COURSE_GOODS_PRICE="price";
	protected final String ORDER_COURSE_BUYER_NAME="consignee";
	protected final String ORDER_COURSE_BUYER_PHONE="mobile";
	protected final String ORDER_COURSE_BUYER_ADRESS="address";
	protected final String ORDER_COURSE_BUYER_ADRESSDETAIL="addressdetail";
	protected final String ORDER_COURSE_BUYER_EMAIL="email";
	protected final String ORDER_COURSE_BUYER_DELIVERYTIME="delivery";
	protected final String ORDER_COURSE_BUYER_PAYMENT="pay_type";
	protected final String ORDER_COURSE_BUYER_REMARK="user_remarks";
	protected final String ORDER_SOURCE = "source";
	protected final String ORDER_GUIDE_UID="seller_id";
	//商品类型
	protected final String GOODS_MATERIAL="material";
	/**
	 * Accepted values for the gtype key; the two physical-goods validators accept only material
	 * and goods, and the lesson validator does not look at gtype at all.
	 */
	protected final String GOODS_LESSON="lesson";
	protected final String GOODS_PRODUCT="goods";
	//支付方式
	protected final String PAYMENT_ALIPAY="zhifubao";
	/**
	 * Accepted values for pay_type. crafterPay compares OrderInfo.getPay_type() with these same
	 * strings to choose the payment path.
	 */
	protected final String PAYMENT_WECAT="weixin";
	protected final String PAYMENT_INTERNETBANK="wangyin";
	//配送时间
	protected final String DELIVERY_ALL="all";
	/**
	 * Accepted values for the delivery key in the two physical-goods validators.
	 */
	protected final String DELIVERY_WORK="work";
	protected final String DELIVERY_HOLIDAY="holiday";
	//订单状态
	protected final String ORDER_STATUS_DAIFUKUAN="daifukuan";//待付款
	protected final String ORDER_STATUS_DAIFAHUO="daifahuo";//待发货
	protected final String ORDER_STATUS_YIFAHUO="yifahuo";//已发货
	protected final String ORDER_STATUS_YIWANCHENG="yiwancheng";//已完成
	protected final String ORDER_STATUS_YIQUXIAO="yiquxiao";//已取消
	
	/**
	 * Parameter names of the Alipay order string; sign and sign_type are appended after signing
	 * and never go into the map, so they stay outside the signed text.
	 */
	protected final String ALIPAY_PARAMETER_SIGN_TYPE="sign_type";
	protected final String ALIPAY_PARAMETER_SIGN="sign";
	protected final String ALIPAY_PARAMETER_SERVICE="service";
	protected final String ALIPAY_PARAMETER_PARTNER="partner";
	protected final String ALIPAY_PARAMETER_INPUT_CHARSET="_input_charset";
	protected final String ALIPAY_PARAMETER_NOTIFY_URL="notify_url";
	protected final String ALIPAY_PARAMETER_APP_ID="app_id";
	protected final String ALIPAY_PARAMETER_APPENV="appenv";
	
	/**
	 * Order-specific Alipay keys, filled from the OrderInfo in aliPay and written out in a fixed
	 * order by getAlipayOrderInfo.
	 */
	protected final String ALIPAY_PARAMETER_OUT_TRADE_NO="out_trade_no";
	protected final String ALIPAY_PARAMETER_SUBJECT="subject";
	protected final String ALIPAY_PARAMETER_PAYMENT_TYPE="payment_type";
	protected final String ALIPAY_PARAMETER_SELLER_ID="seller_id";
	protected final String ALIPAY_PARAMETER_TOTAL_FEE="total_fee";
	protected final String ALIPAY_PARAMETER_BODY="body";
	protected final String ALIPAY_PARAMETER_IT_B_PAY="it_b_pay";
	protected final String ALIPAY_PARAMETER_SHOW_URL="show_url";
	protected final String ALIPAY_PARAMETER_EXTERN_TOKEN="extern_token";
	protected final String ALIPAY_INTERFACE_MOBILE_SECURITYPAY_PAY = "mobile.securitypay.pay"; // 接口定为无线支付
	protected final String ALIPAY_NOTIFY_URL="http://www.shop.example/alipaynotify.php";//支付宝回调
	
	/**
	 * Value written for payment_type in every Alipay order.
	 */
	protected final String ALIPAY_APYMENT_TYPE_BUY = "1";
	protected final String ALIPAY_IT_B_PAY="10d";//10天关闭
	
	/**
	 * Created in onCreateView; all HTTP callbacks, the Alipay thread and the WeChat receiver
	 * deliver their results through it.
	 */
	protected PayHandler payHandler;
	/**
	 * Created lazily by sendReqToWX from the first request's app id and reused for every later
	 * WeChat payment.
	 */
	private IWXAPI api;
	/**
	 * Set before a payment is dispatched and checked by crafterPay to refuse a second one. The
	 * Alipay path clears it as soon as aliPay returns, which happens once the SDK thread has
	 * started. The WeChat path clears it in the HTTP onFinish, in WXPay's invalid-order branch or
	 * in the receiver.
	 */
	private boolean orderPaying=false;
	/**
	 * Lock held by crafterPay's worker thread while it dispatches one payment, so dispatches run
	 * one at a time.
	 */
	private Object object=new Object();
	/**
	 * Holds the fragment only weakly so queued messages do not keep a detached fragment alive;
	 * once the fragment is collected, messages are dropped. Built in onCreateView with the
	 * no-argument Handler constructor, so it runs on the main thread's looper.
	 */
	protected static class PayHandler extends Handler {
		private final WeakReference<BaseFragmentPay> weakReference;

		public PayHandler(BaseFragmentPay fragmentPay) {
			weakReference = new WeakReference<BaseFragmentPay>(fragmentPay);
		}

		/**
		 * Forwards each message to the fragment's handlerMessage when the fragment still exists.
		 */
		@Override
		public void handleMessage(Message msg) {
			if(weakReference!=null){
				BaseFragmentPay fragment= weakReference.get();
				if(fragment != null){
					fragment.handlerMessage(msg);
				}
			}
			super.handleMessage(msg);
		}

	}
	/**
	 * Handler子类调用
	 * @param msg
	 */
	protected abstract void handlerMessage(Message msg);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreateView can run again for the same fragment, so width and handler are refreshed
		// each time, while the receiver is registered only when none exists yet.
		winWidth=DeviceUtil.getScrrenWidth(getActivity());
		
		if(wxReceiver==null){
			wxReceiver=new WXBroadCastReceiver();
			// The action string must match the one the WeChat result sender broadcasts and the one
			// checked in WXBroadCastReceiver.onReceive.
			IntentFilter intentFilter=new IntentFilter("com.seltaro.crafter4Android.BroadCastAction.ORDER_WXPAY_COMPLETE");
			getActivity().registerReceiver(wxReceiver, intentFilter);
		}
		
		// Created before the view is returned, so request methods called from a subclass's view
		// setup already have a handler.
		payHandler=new PayHandler(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 匠人提交订单,并下单
	 * @param orderParameters
	 */
	protected void crafterSubmitGuideOrder(HashMap<String, String> orderParameters) {
		// The validator mutates the map in place (merging the address, adding remark and source)
		// before it is posted to URL_ORDER_MAKE. If validation fails, the user only sees a dialog
		// and no message is sent.
		if(checkOrderDataForGuideGoodsValidity(orderParameters)){
			AsyncSubmitOrderInfo(ConstantsPayApi.URL_ORDER_MAKE, orderParameters);
		}
	}
	/**
	 * 课堂提交订单，并下单
	 * @param orderParameters
	 */
	protected void crafterSubmitCurriculumOrder(HashMap<String, String> orderParameters,boolean isVirtualGoods){
		// Virtual goods use the lesson validator, which skips gtype, address and delivery checks.
		// Both branches post to the same curriculum URL.
		if(isVirtualGoods){//虚拟物品
			if(checkOrderDataForCurriculumLessonValidity(orderParameters)){
				AsyncSubmitOrderInfo(ConstantsPayApi.URL_CURRICULUMORDER_MAKE, orderParameters);
			}
		}else {//实体物品
			if(checkOrderDataForCurriculumGoodsValidity(orderParameters)){
				AsyncSubmitOrderInfo(ConstantsPayApi.URL_CURRICULUMORDER_MAKE, orderParameters);
			}
		}
	}
	
	/**
	 * 获取订单信息完毕后，开始支付
	 * @param submitOrder 需要的订单信息
	 */
	protected void crafterPay(final OrderInfo submitOrder) {
		// A null order shows its dialog on the calling thread, so crafterPay is expected to be
		// called from the UI thread.
		if (submitOrder != null) {
			Thread payThread = new Thread() {

				@Override
				public void run() {
					// A Toast needs a Looper on the thread that shows it, so this worker prepares
					// one; loop() then keeps the thread in its message loop.
					if (orderPaying) {//当前正在支付
						Looper.prepare();
						Utils.showToastReal(context, R.string.order_paying_repetition_error, Toast.LENGTH_SHORT);
						Looper.loop();
					} 
					else {
						// Dialogs inside this block go through showDialogFromChildThread, because
						// this is a worker thread and cannot touch views.
						synchronized (object) {
							if (BaseFragmentPay.this.PAYMENT_ALIPAY.equals(submitOrder.getPay_type())) {// 支付宝支付
								// aliPay only builds and signs the order and starts another thread
								// for the SDK, so the flag is cleared here before the user
								// finishes paying.
								orderPaying = true;
								aliPay(submitOrder);
								orderPaying = false;
							} else if (BaseFragmentPay.this.PAYMENT_WECAT.equals(submitOrder.getPay_type())) {// 微信
								// The flag stays set after WXPay returns; it is cleared by WXPay's
								// own callbacks or by the WeChat receiver.
								orderPaying = true;
								WXPay(submitOrder);
							} else if (BaseFragmentPay.this.PAYMENT_INTERNETBANK.equals(submitOrder.getPay_type())) {// 银联
								orderPaying = true;
								// Internet-bank orders only get a not-supported dialog; no payment
								// starts and no message is sent to the handler.
								showDialogFromChildThread((Activity) context,getString(R.string.order_info_internetbank_nonsupport), "确定", winWidth, true);
								orderPaying = false;
							} else {// 未知支付方式
								orderPaying = true;
								showDialogFromChildThread((Activity) context, getString(R.string.order_info_unknown_error), "确定", winWidth, true);
								orderPaying = false;
							}
						}
					}
				}

			};
			payThread.start();
		} 
		else {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_info_null), "确定", winWidth, true);
		}
	}

	/** 
	 * 在子线程中通过UI线程弹出提示框
	 */
	private void showDialogFromChildThread(final Activity context,final String promtContent,final String promtTitle,final int winWidth,final boolean cancelable) {
		// Posts the dialog through the attached activity's UI thread so worker threads and
		// synchronous HTTP callbacks can show it; getActivity() must still return the activity
		// when this is called.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialogUtil.showDialogSimpleHint(context, promtContent, promtTitle, winWidth, cancelable);
			}
		});
	}
	
	/**
	 * Progress-dialog counterpart used by the synchronous WeChat request, whose callbacks run on
	 * the worker thread.
	 */
	private void showProgressDialogFromChildThread(final Activity context,final String progressMsg){
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				PromptManager.showProgressDialog(context, progressMsg);
			}
		});
	}
	
	/**
	 * Closes the progress dialog opened by showProgressDialogFromChildThread, again through the UI
	 * thread.
	 */
	private void closeProgressDialogFromChildThread(){
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				PromptManager.closeProgressDialog();
			}
		});
	}
	/**
	 * 支付方式--支付宝
	 * @param submitOrder
	 */
	@SuppressWarnings("deprecation")
	private void aliPay(OrderInfo submitOrder) {
		// An order missing its number, subject, price or description gets a dialog and no payment.
		if (checkOrderAliPayDataValidity(submitOrder)) {
			// 支付宝
			HashMap<String, String> orderPayMap = new HashMap<String, String>();
			orderPayMap.clear();
			// 常量
			orderPayMap.put(ALIPAY_PARAMETER_SERVICE, ALIPAY_INTERFACE_MOBILE_SECURITYPAY_PAY);// 开放接口的名称,定为无线支付
			orderPayMap.put(ALIPAY_PARAMETER_PARTNER, "0000");// 支付宝账户对应的商户号
			orderPayMap.put(ALIPAY_PARAMETER_INPUT_CHARSET, "UTF-8"); // 回传支付宝获取到的请求参数的编码格式,UTF-8
			orderPayMap.put(ALIPAY_PARAMETER_NOTIFY_URL, ALIPAY_NOTIFY_URL);// 支付宝服务器主动通知商户服务器里指定的页面http路径
			
			// 签名公共参数
			String szImei = null;
			String androidVersion = null;
			// Device id and OS version are optional. If reading them throws, for example when the
			// telephony permission is denied, both stay null and their keys are left out of the
			// order string.
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				szImei = telephonyManager.getDeviceId();
				androidVersion = android.os.Build.VERSION.RELEASE;
			} catch (Exception e) {
			}
			if (!TextUtils.isEmpty(androidVersion)) {
				// For an OS release of 8.1 this stores system=android^version=8.1.
				orderPayMap.put(ALIPAY_PARAMETER_APPENV, "system=android^version=" + androidVersion);// 客户端号
			}
			if (!TextUtils.isEmpty(szImei)) {
				orderPayMap.put(ALIPAY_PARAMETER_APP_ID, szImei);// 客户端的唯一标识
			}
			// 以上选填
			orderPayMap.put(ALIPAY_PARAMETER_OUT_TRADE_NO, submitOrder.getOrder_sn());// 外部订单号，也就是商家的网页支付提交表单里面的订单号
			orderPayMap.put(ALIPAY_PARAMETER_SUBJECT, submitOrder.getSubject());// 订单标题
			orderPayMap.put(ALIPAY_PARAMETER_PAYMENT_TYPE, ALIPAY_APYMENT_TYPE_BUY); 
			orderPayMap.put(ALIPAY_PARAMETER_SELLER_ID, "0000");// 卖家支付宝账号
			orderPayMap.put(ALIPAY_PARAMETER_TOTAL_FEE, submitOrder.getPrice());// 订单总金额
			
			orderPayMap.put(ALIPAY_PARAMETER_BODY, submitOrder.getDescription());// 订单描述
			orderPayMap.put(ALIPAY_PARAMETER_IT_B_PAY, ALIPAY_IT_B_PAY);// 未付款交易的超时时间,10天
			// Only a non-empty host_pic adds show_url; otherwise getAlipayOrderInfo leaves that
			// pair out.
			if (!TextUtils.isEmpty(submitOrder.getHost_pic())) {
				orderPayMap.put(ALIPAY_PARAMETER_SHOW_URL, submitOrder.getHost_pic());//订单图片
			}
			
			try {
				// The signature covers exactly the quoted string from getAlipayOrderInfo. It is
				// URL-encoded as UTF-8 and appended with sign_type, giving
				// ...&sign="<encoded>"&sign_type="RSA". Changing anything in the signed part after
				// this point would invalidate the signature.
				String alipayOrderInfo = getAlipayOrderInfo(orderPayMap);
				String alipaySign = URLEncoder.encode(AlipayRsa.sign(alipayOrderInfo, "0000"),"UTF-8");
				alipayOrderInfo = alipayOrderInfo + "&" + ALIPAY_PARAMETER_SIGN + "=" + "\""+ alipaySign + "\"" + "&" + ALIPAY_PARAMETER_SIGN_TYPE + "=" + "\"RSA\"";
				final String orderInfo = alipayOrderInfo;
				
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// PayTask.pay blocks until the user leaves the Alipay screen, which is why
						// it runs on its own thread; true asks the SDK to show its loading view.
						PayTask alipay = new PayTask((Activity)context);
						String result = alipay.pay(orderInfo, true);

						AlipayResult alipayResult = new AlipayResult(result);
						alipayResult.parseResult();// 对支付结果进行解析
						// 需要给结果
						Message orderPayMessage = payHandler.obtainMessage();
						orderPayMessage.what = BaseFragmentPay.ACCESS_TO_ORDERPAY;
						
						// Folds many Alipay statuses into four app codes. For example, 9000 gives
						// SUCCESS, 6001 gives FAIL, 4000 gives ERROR, 6002 gives UNKOWN, and an
						// unlisted status such as 5000 falls to default and gives FAIL.
						switch (alipayResult.getResultStatus()) {
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_SUCCESS://成功
							orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_SUCCESS;
							break;
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_CANCEL://用户中途取消
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_FAIL:// 支付失败
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_REMOVE_BINDING:
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_BINDING_NOORERROR:// 需要重新调用绑定接口，获取协议号
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_BINDING_AGAIN:
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_ACCOUNT_FREEZE:// 订单支付失败
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_ALIPAY_UPDATAING://支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_WEB_FAIL:// 网页支付失败
							orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_FAIL;
							break;
						case BaseFragmentPay.ALIPAY_RESULT_CODE_SIGN_ERROR://签名错误
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_SYSTEMABNORMAL://系统异常
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_DATAFORMAT_ERROR://输入的参数错误
							orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_ERROR;
							break;
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_HANDLING:// 订单支付结果未知
						case BaseFragmentPay.ALIPAY_RESULT_CODE_PAY_NET_OUT:// 网络连接出错
							orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_UNKOWN;
							break;
						default:
							orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_FAIL;
							break;
						}
						
						payHandler.sendMessage(orderPayMessage);
					}
				};

				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();

			} catch (Exception e) {
				// Any exception while building, signing or encoding the order shows a generic
				// error dialog; no ACCESS_TO_ORDERPAY message is sent in that case.
				showDialogFromChildThread((Activity)context, getString(R.string.order_info_unknown_error), "确定", winWidth, true);
			}

		}
	}
	/**
	 * 支付--微信
	 * @param submitOrder
	 */
	private void WXPay(OrderInfo submitOrder) {
		// WeChat needs only the order id here, because the signed payment fields come from the
		// server.
		if(checkOrderWecatPayDataValidity(submitOrder)){
			// The order id is added with "&oid=" to a constant URL.
			String orderInfoUrl=ConstantsPayApi.URL_ORDER_GET_WXPAY_INFO+"&oid="+submitOrder.getOrder_id();
			// The synchronous client runs the request on this worker thread and invokes the
			// callbacks here, so every UI action in them goes through the run-on-UI-thread
			// helpers.
			AsyncHttpUtil.getSyncHttpClient(context).get(orderInfoUrl, new TextHttpResponseHandler(){
				@Override
				public void onStart() {
					showProgressDialogFromChildThread((Activity)context, getString(R.string.order_info_wecat_paying));
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,String jsonStr) {
					OrderWXRequest orderWXRequest=JsonParseUtil.getBean(jsonStr, OrderWXRequest.class);
					if (orderWXRequest!= null) {
						// Status 1 means the server produced payment data; any other status shows
						// the server's info text as the dialog message.
						if(1==orderWXRequest.getStatus()){
							OrderWXRequestData wxRequestData=orderWXRequest.getData();
							if(wxRequestData!=null){
								// All seven fields must be non-empty before a PayReq is built; if
								// any one is missing, an incomplete-order dialog is shown instead.
								if (!TextUtils.isEmpty(wxRequestData.getWxappid()) 
									&& !TextUtils.isEmpty(wxRequestData.getWxappkey())
									&& !TextUtils.isEmpty(wxRequestData.getWxpartnerid())
									&& !TextUtils.isEmpty(wxRequestData.getWxprepayid())
									&& !TextUtils.isEmpty(wxRequestData.getNoncestr())
									&& !TextUtils.isEmpty(wxRequestData.getTimestamp())
									&& !TextUtils.isEmpty(wxRequestData.getSign())) {
									sendReqToWX(wxRequestData);
								}
								else {
									showDialogFromChildThread((Activity) context, getString(R.string.order_info_deficiency), "确定", winWidth, false);
								}
							}
							else {
								showDialogFromChildThread((Activity) context, getString(R.string.sgk_tip_data_parse_error), "确定", winWidth, false);
							}
						}
						else{
							showDialogFromChildThread((Activity) context, orderWXRequest.getInfo(), "确定", winWidth, false);
						}
					} 
					else {
						showDialogFromChildThread((Activity) context, getString(R.string.sgk_tip_data_parse_error), "确定", winWidth, false);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					showDialogFromChildThread((Activity) context, getString(R.string.sgk_tip_network_failed), "确定", winWidth, false);
				}
				
				@Override
				public void onFinish() {
					// Runs after success or failure, so the flag is cleared once the HTTP exchange
					// ends, whether or not WeChat was opened.
					closeProgressDialogFromChildThread();
					orderPaying = false;
				}
			});
		}
		else {
			orderPaying = false;
		}
	}
	
	/**
	 * Copies the server's payment fields into a PayReq, with the fixed package value "Sign=WXPay",
	 * and hands it to the installed WeChat app. The result comes back later as the
	 * ORDER_WXPAY_COMPLETE broadcast.
	 */
	private void sendReqToWX(OrderWXRequestData orderWXRequestData) {
		// 微信
		PayReq req = new PayReq();
		req.appId = orderWXRequestData.getWxappid();
		req.partnerId = orderWXRequestData.getWxpartnerid();
		req.prepayId = orderWXRequestData.getWxprepayid();
		req.nonceStr = orderWXRequestData.getNoncestr();
		req.timeStamp = orderWXRequestData.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = orderWXRequestData.getSign();
		// Only the first call's app id creates the API object; later calls reuse it even if the
		// server returns another app id.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context,orderWXRequestData.getWxappid());
		}
		// Each check that fails shows a dialog and sends no handler message, so the subclass hears
		// nothing for that attempt.
		if (api.isWXAppInstalled()) {// 安装了微信
			if (api.isWXAppSupportAPI()) {// 支持支付
				// 将该app注册到微信
				api.registerApp("YOUR_WX_APP_ID");
				api.sendReq(req);
			} else {
				showDialogFromChildThread((Activity) context, getString(R.string.order_info_wecat_not_support),"我知道了", winWidth, false);
			}
		} else {
			showDialogFromChildThread((Activity) context, getString(R.string.order_info_wecat_not_install),"我知道了", winWidth, false);
		}
	}
	/**
	 * 支付--网银
	 * @param submitOrder
	 */
	private void internetbankPay(OrderInfo submitOrder) {
	}
	/**
	 * 匠人订单检查(订单参数)
	 * @param orderParameters
	 */
	public boolean checkOrderDataForGuideGoodsValidity(HashMap<String, String> orderParameters){
		// Checks fields in a fixed order and stops at the first problem, showing a dialog for it
		// and returning false. A null or empty map returns false without a dialog. On success the
		// map is left ready to post, with the address merged and remark and source added.
		boolean isRight;
		if (orderParameters == null || orderParameters.size() == 0) {
			return false;
		}
		if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_HANDID))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_id_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_GUIDE_UID))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_uid_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_WHAT))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_what_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (!GOODS_MATERIAL.equals(orderParameters.get(ORDER_COURSE_WHAT))&&!GOODS_PRODUCT.equals(orderParameters.get(ORDER_COURSE_WHAT))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_what_error), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_GOODS_PRICE))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_goods_price_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_NAME))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyername_null), "确定", winWidth, false);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PHONE))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerphone_null), "确定", winWidth, false);
			isRight=false;
		}
		else {
			String phone=orderParameters.get(ORDER_COURSE_BUYER_PHONE);
			
			// Only the length is checked, so any 11-character string passes: "13800138000" is
			// accepted and "1380013800" (10 characters) is rejected.
			if(11!=phone.length()){
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerphone_error), "确定", winWidth, false);
				isRight=false;
			}
			else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESS))){
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyeradress_null), "确定", winWidth, false);
				isRight=false;
			}
			else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL))){
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyeradressdetail_null), "确定", winWidth, false);
				isRight=false;
			}
			else {
				// The detail is joined straight onto the address with no separator: "Road A" and
				// "No. 5" become "Road ANo. 5". This happens before the delivery and payment
				// checks, so a map that fails later has already lost its detail key, and
				// validating it again fails on that key.
				orderParameters.put(ORDER_COURSE_BUYER_ADRESS, orderParameters.get(ORDER_COURSE_BUYER_ADRESS)+orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL));
				orderParameters.remove(ORDER_COURSE_BUYER_ADRESSDETAIL);
				
				if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME))) {
					AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerdeliverytime), "确定", winWidth, false);
					isRight=false;
				}
				else if (!DELIVERY_ALL.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME))&& !DELIVERY_WORK.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME))&& !DELIVERY_HOLIDAY.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME))) {
					AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
					isRight=false;
				}
				else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))) {
					AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerpayment_null), "确定", winWidth, false);
					isRight=false;
				}
				else if (!PAYMENT_ALIPAY.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))&& !PAYMENT_WECAT.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))&& !PAYMENT_INTERNETBANK.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))) {
					AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
					isRight=false;
				}
				else {
					// An existing remark, even an empty one, is kept; a missing one is sent as an
					// empty string. Source is always set to android.
					if (!orderParameters.containsKey(ORDER_COURSE_BUYER_REMARK)) {
						orderParameters.put(ORDER_COURSE_BUYER_REMARK, "");
					}
					orderParameters.put(ORDER_SOURCE, "android");
					isRight=true;
				}
			}
		}
		return isRight;
	}
	
	/**示实物课堂（示实物，手把手）
	 * 课堂示实物订单检查
	 * @param orderParameters
	 * @return
	 */
	public boolean checkOrderDataForCurriculumGoodsValidity(HashMap<String, String> orderParameters){
		// Same checks and map changes as the guide validator, but the item is identified by id
		// instead of hand_id.
		boolean isRight;
		if (orderParameters == null || orderParameters.size() == 0) {
			return false;
		}
		if (TextUtils.isEmpty(orderParameters.get(ORDER_CURRICULUM_ID))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_id_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_GUIDE_UID))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_uid_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_WHAT))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_what_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (!this.GOODS_MATERIAL.equals(orderParameters.get(ORDER_COURSE_WHAT))&&!this.GOODS_PRODUCT.equals(orderParameters.get(ORDER_COURSE_WHAT))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_what_error), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_GOODS_PRICE))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_goods_price_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_NAME))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyername_null), "确定", winWidth, false);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PHONE))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerphone_null), "确定", winWidth, false);
			isRight=false;
		}
		else {
			String phone=orderParameters.get(ORDER_COURSE_BUYER_PHONE);
			
			if(11!=phone.length()){
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerphone_error), "确定", winWidth, false);
				isRight=false;
			}
			else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESS))){
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyeradress_null), "确定", winWidth, false);
				isRight=false;
			}
			else if(TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL))){
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyeradressdetail_null), "确定", winWidth, false);
				isRight=false;
			}
			else {
				orderParameters.put(ORDER_COURSE_BUYER_ADRESS, orderParameters.get(ORDER_COURSE_BUYER_ADRESS)+orderParameters.get(ORDER_COURSE_BUYER_ADRESSDETAIL));
				orderParameters.remove(ORDER_COURSE_BUYER_ADRESSDETAIL);
				
				if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME))) {
					AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerdeliverytime), "确定", winWidth, false);
					isRight=false;
				}
				else if (!this.DELIVERY_ALL.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME))&& !this.DELIVERY_WORK.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME))&& !this.DELIVERY_HOLIDAY.equals(orderParameters.get(ORDER_COURSE_BUYER_DELIVERYTIME))) {
					AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
					isRight=false;
				}
				else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))) {
					AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerpayment_null), "确定", winWidth, false);
					isRight=false;
				}
				else if (!this.PAYMENT_ALIPAY.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))&& !this.PAYMENT_WECAT.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))&& !this.PAYMENT_INTERNETBANK.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))) {
					AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
					isRight=false;
				}
				else {
					if (!orderParameters.containsKey(ORDER_COURSE_BUYER_REMARK)) {
						orderParameters.put(ORDER_COURSE_BUYER_REMARK, "");
					}
					orderParameters.put(ORDER_SOURCE, "android");
					isRight=true;
				}
			}
		}
		return isRight;
	}

	/**虚拟物品（乐享课，看视频）
	 * 课堂在线订单（虚拟物品）
	 * @param orderParameters
	 * @return
	 */
	public boolean checkOrderDataForCurriculumLessonValidity(HashMap<String, String> orderParameters){
		// Virtual lessons need id, seller id, price, buyer name, an 11-character phone and a valid
		// payment type. There are no gtype, address or delivery checks, so the address keys pass
		// through unchanged.
		boolean isRight;
		if (orderParameters == null || orderParameters.size() == 0) {
			return false;
		}
		if (TextUtils.isEmpty(orderParameters.get(ORDER_CURRICULUM_ID))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_id_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_GUIDE_UID))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_uid_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_GOODS_PRICE))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_goods_price_null), "确定", winWidth, true);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_NAME))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyername_null), "确定", winWidth, false);
			isRight=false;
		}
		else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PHONE))) {
			AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerphone_null), "确定", winWidth, false);
			isRight=false;
		}
		else {
			String phone=orderParameters.get(ORDER_COURSE_BUYER_PHONE);
			if(11!=phone.length()){
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerphone_error), "确定", winWidth, false);
				isRight=false;
			}
			else if (TextUtils.isEmpty(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))) {
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerpayment_null), "确定", winWidth, false);
				isRight=false;
			}
			else if (!this.PAYMENT_ALIPAY.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))&& !this.PAYMENT_WECAT.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))&& !this.PAYMENT_INTERNETBANK.equals(orderParameters.get(ORDER_COURSE_BUYER_PAYMENT))) {
				AlertDialogUtil.showDialogSimpleHint((Activity) context, getString(R.string.order_course_buyerdeliverytime_error), "确定", winWidth, true);
				isRight=false;
			}
			else {
				if (!orderParameters.containsKey(ORDER_COURSE_BUYER_REMARK)) {
					orderParameters.put(ORDER_COURSE_BUYER_REMARK, "");
				}
				orderParameters.put(ORDER_SOURCE, "android");
				isRight=true;
			}
		}
		return isRight;
	}
	
	/**
	 * 查看订单数据是否全
	 * @param order
	 * @return
	 */
	private boolean checkOrderAliPayDataValidity(OrderInfo order){
		// Called from crafterPay's worker thread, so its dialog is posted to the UI thread.
		// show_url is optional and not checked here.
		boolean dataValidity=false;
		if (TextUtils.isEmpty(order.getOrder_sn())||TextUtils.isEmpty(order.getSubject())||TextUtils.isEmpty(order.getPrice())||TextUtils.isEmpty(order.getDescription())) {
			showDialogFromChildThread((Activity) context, getString(R.string.order_info_deficiency), "确定", winWidth, false);
		}
		else {
			dataValidity=true;
		}
		return dataValidity;
	}
	private boolean checkOrderWecatPayDataValidity(OrderInfo order){
		// Also runs on the worker thread; only order_id is required.
		boolean dataValidity=false;
		if (TextUtils.isEmpty(order.getOrder_id())) {
			showDialogFromChildThread((Activity) context, getString(R.string.order_info_deficiency), "确定", winWidth, false);
		}
		else {
			dataValidity=true;
		}
		return dataValidity;
	}
	/**
	 * 提交订单
	 * @param orderParamters
	 */
	protected void AsyncSubmitOrderInfo(String URL,HashMap<String, String> orderParamters){
		// Every map entry becomes a form field, including the remark and source the validator
		// added.
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : orderParamters.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		AsyncHttpUtil.doPost(context, URL, params, new TextHttpResponseHandler() {
			// The Message is obtained when the callback object is built, before the request
			// starts, and its what is set in onStart; payHandler must already exist.
			Message orderInfoMessage = payHandler.obtainMessage();

			@Override
			public void onStart() {
				orderInfoMessage.what = BaseFragmentPay.ACCESS_TO_ORDERINFO;
				// Unlike the WeChat request, these callbacks call PromptManager directly instead
				// of going through runOnUiThread.
				PromptManager.showProgressDialog(context, getString(R.string.order_submiting));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				LogUtil.i(TAG, "result= " + result);
				OrderInfo submitOrder=JsonParseUtil.getBean(result, OrderInfo.class);
				// Any body that getBean turns into an OrderInfo counts as success; only a null
				// result gives FAIL_OTHER. The order goes to the subclass in obj.
				if(submitOrder!=null){
					orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_SUCCESS;
					orderInfoMessage.obj=submitOrder;
				}
				else {
					orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_FAIL_OTHER;
				}

				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFinish() {
				PromptManager.closeProgressDialog();
			}
		});
	}
	/**
	 * 获取订单
	 * @param orderParamters
	 */
	protected void AsyncGetOrderInfo(String URL,HashMap<String, String> orderParamters){
		// Same reply handling as AsyncSubmitOrderInfo, with only the progress text changed. Both
		// use ACCESS_TO_ORDERINFO, so a subclass cannot tell them apart by what.
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : orderParamters.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		AsyncHttpUtil.doPost(context, URL, params, new TextHttpResponseHandler() {
			Message orderInfoMessage = payHandler.obtainMessage();

			@Override
			public void onStart() {
				orderInfoMessage.what = BaseFragmentPay.ACCESS_TO_ORDERINFO;
				PromptManager.showProgressDialog(context, getString(R.string.order_info_geting));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				LogUtil.i(TAG, "result= " + result);
				OrderInfo submitOrder=JsonParseUtil.getBean(result, OrderInfo.class);
				if(submitOrder!=null){
					orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_SUCCESS;
					orderInfoMessage.obj=submitOrder;
				}
				else {
					orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFinish() {
				PromptManager.closeProgressDialog();
			}
		});
	}
	/**
	 * 获取订单（URL非拼接）
	 */
	protected void AsyncGetOrderInfo(String URL){
		// Same as the form-based variant, but sends a GET to a URL that already holds all its
		// parameters.
		AsyncHttpUtil.doGet(context, URL, new TextHttpResponseHandler() {
			Message orderInfoMessage = payHandler.obtainMessage();

			@Override
			public void onStart() {
				orderInfoMessage.what = BaseFragmentPay.ACCESS_TO_ORDERINFO;
				PromptManager.showProgressDialog(context, getString(R.string.order_info_geting));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				LogUtil.i(TAG, "result= " + result);
				OrderInfo submitOrder=JsonParseUtil.getBean(result, OrderInfo.class);
				if(submitOrder!=null){
					orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_SUCCESS;
					orderInfoMessage.obj=submitOrder;
				}
				else {
					orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				orderInfoMessage.arg1=BaseFragmentPay.ORDERINFO_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFinish() {
				PromptManager.closeProgressDialog();
			}
		});
	}
	/**
	 * 获取订单列表
	 */
	protected void AsyncGetOrderList(String URL){
		// Parses the reply into an OrderInfoBean and reports it as ACCESS_TO_ORDERLIST.
		AsyncHttpUtil.doGet(context, URL, new TextHttpResponseHandler() {
			Message orderInfoMessage = payHandler.obtainMessage();

			@Override
			public void onStart() {
				orderInfoMessage.what = BaseFragmentPay.ACCESS_TO_ORDERLIST;
				PromptManager.showProgressDialog(context, getString(R.string.order_list_info_geting));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				LogUtil.i(TAG, "result= " + result);
				OrderInfoBean orderListBean=JsonParseUtil.getBean(result, OrderInfoBean.class);
				if(orderListBean!=null){
					orderInfoMessage.arg1=BaseFragmentPay.ORDERLIST_SUCCESS;
					orderInfoMessage.obj=orderListBean;
				}
				else {
					orderInfoMessage.arg1=BaseFragmentPay.ORDERLIST_FAIL_OTHER;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				orderInfoMessage.arg1=BaseFragmentPay.ORDERLIST_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFinish() {
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * 获取卖家的商品列表
	 */
	protected void AsyncGetSellerGoodsList(String URL){
		// A null body gets the same FAIL code as a network failure, while a body that does not
		// parse gets OTHER.
		AsyncHttpUtil.doGet(context, URL, new TextHttpResponseHandler() {
			Message orderInfoMessage = payHandler.obtainMessage();

			@Override
			public void onStart() {
				orderInfoMessage.what = BaseFragmentPay.ACCESS_TO_ORDER_SELLER_GOODS_LIST;
				PromptManager.showProgressDialog(context, getString(R.string.order_list_info_geting));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				LogUtil.i(TAG, "result= " + result);
				if(result!=null){
					OrderSellerGoodsBean osgb = JsonParseUtil.getBean(result, OrderSellerGoodsBean.class);
					if(osgb!=null){
						orderInfoMessage.arg1=BaseFragmentPay.ORDER_SELLER_GOODS_LIST_SUCCESS;
						orderInfoMessage.obj=osgb;
					}
					else{
						orderInfoMessage.arg1=BaseFragmentPay.ORDER_SELLER_GOODS_LIST_OTHER;
					}
				}
				else{
					orderInfoMessage.arg1=BaseFragmentPay.ORDER_SELLER_GOODS_LIST_FAIL;
				}
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				orderInfoMessage.arg1=BaseFragmentPay.ORDER_SELLER_GOODS_LIST_FAIL;
				payHandler.sendMessage(orderInfoMessage);
			}
			@Override
			public void onFinish() {
				PromptManager.closeProgressDialog();
			}
		});
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getAlipayOrderInfo(HashMap<String, String> orderPayMap) {
		// 签约合作者身份ID
		StringBuilder sb = new StringBuilder();
		// Builds key="value" pairs joined by & in a fixed order: partner, service, _input_charset,
		// notify_url, optional app_id and appenv, out_trade_no, subject, payment_type, seller_id,
		// total_fee, body, then optional it_b_pay, show_url and extern_token. Each "\"&" closes
		// the previous value and starts the next pair. For example:
		// partner="P"&service="mobile.securitypay.pay"&...&body="B"&it_b_pay="10d". Optional keys
		// are added only when the map contains them.
		sb.append("partner");
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_PARTNER));
		
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_SERVICE);
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_SERVICE));
		
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_INPUT_CHARSET);
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_INPUT_CHARSET));
		
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_NOTIFY_URL);
		sb.append("=\"");
		// Only notify_url is URL-encoded, using the one-argument encode with the platform default
		// charset; all other values are inserted as they are.
		sb.append(URLEncoder.encode(orderPayMap.get(ALIPAY_PARAMETER_NOTIFY_URL)));

		if (orderPayMap.containsKey(ALIPAY_PARAMETER_APP_ID)) {
			sb.append("\"&");
			sb.append(ALIPAY_PARAMETER_APP_ID);
			sb.append("=\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_APP_ID));
		}
		if (orderPayMap.containsKey(ALIPAY_PARAMETER_APPENV)) {
			sb.append("\"&");
			sb.append(ALIPAY_PARAMETER_APPENV);
			sb.append("=\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_APPENV));
		}
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_OUT_TRADE_NO);
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_OUT_TRADE_NO));
		
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_SUBJECT);
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_SUBJECT));
		
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_PAYMENT_TYPE);
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_PAYMENT_TYPE));//交易类型
		
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_SELLER_ID);
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_SELLER_ID));
		
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_TOTAL_FEE);
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_TOTAL_FEE));
		
		sb.append("\"&");
		sb.append(ALIPAY_PARAMETER_BODY);
		sb.append("=\"");
		sb.append(orderPayMap.get(ALIPAY_PARAMETER_BODY));
		
		if (orderPayMap.containsKey(ALIPAY_PARAMETER_IT_B_PAY)) {
			sb.append("\"&");
			sb.append(ALIPAY_PARAMETER_IT_B_PAY);
			sb.append("=\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_IT_B_PAY));
		}
		if (orderPayMap.containsKey(ALIPAY_PARAMETER_SHOW_URL)) {
			sb.append("\"&");
			sb.append(ALIPAY_PARAMETER_SHOW_URL);
			sb.append("=\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_SHOW_URL));
		}
		if (orderPayMap.containsKey(ALIPAY_PARAMETER_EXTERN_TOKEN)) {
			sb.append("\"&");
			sb.append(ALIPAY_PARAMETER_EXTERN_TOKEN);
			sb.append("=\"");
			sb.append(orderPayMap.get(ALIPAY_PARAMETER_EXTERN_TOKEN));
		}
		// Closes the last value's quote, whichever pair came last.
		sb.append("\"");
		
		return (new String(sb));
	} 
	@Override
	public void onDetach() {
		// Pairs with the registration in onCreateView; it runs while getActivity() still returns
		// the activity that registered the receiver.
		if(wxReceiver!=null){
			getActivity().unregisterReceiver(wxReceiver);
		}
		super.onDetach();
	}
	/**
	 * An inner class, so it can reach payHandler and clear orderPaying when WeChat reports back.
	 */
	private class WXBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Filters on the same action string that onCreateView registered.
			if("com.seltaro.crafter4Android.BroadCastAction.ORDER_WXPAY_COMPLETE".equals(intent.getAction())){
				Message orderPayMessage = payHandler.obtainMessage();
				orderPayMessage.what = BaseFragmentPay.ACCESS_TO_ORDERPAY;
				if (intent != null) {
					// A broadcast without the extra reads -5, which matches no case and becomes
					// PAY_RESULT_UNKOWN.
					int wxpayCode=intent.getIntExtra("wxpay_result", -5);
					switch (wxpayCode) {
					case BaseFragmentPay.WXPAY_RESULT_CODE_PAY_SUCCESS:
						orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_SUCCESS;//微信：成功
						break;
					case BaseFragmentPay.WXPAY_RESULT_CODE_PAY_ERRRO:
						orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_ERROR;//微信：错误(签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等)
						break;
					case BaseFragmentPay.WXPAY_RESULT_CODE_PAY_CANCEL:
						orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_FAIL;//微信：用户取消
						break;
					default:
						orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_UNKOWN;//未知错误
						break;
					}
				}
				else {
					orderPayMessage.arg1 = BaseFragmentPay.PAY_RESULT_UNKOWN;//未知错误
				}
				payHandler.sendMessage(orderPayMessage);
				// Cleared after the result is queued, so a new payment can start once WeChat has
				// answered.
				orderPaying=false;
			}
		}
	} 
}
