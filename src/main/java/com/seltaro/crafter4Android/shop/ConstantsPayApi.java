/*
 * Holds the server endpoint URLs for the order and payment flows. These cover making orders for
 * goods, classes, free classes, funding presales and VIP top-ups; fetching order, class and goods
 * info; seller and buyer order lists; shipping; cancel and receipt confirmation; and flash-sale
 * orders. Most entries are SgkRequestAPI.getHost() followed directly by a c=…&a=… query, with no
 * separator added here. As interface fields they are implicitly static final and computed once,
 * when the interface is initialized. They therefore keep whatever host getHost() returned at that
 * moment.
 */
package com.seltaro.crafter4Android.shop;

import com.seltaro.crafter4Android.constants.SgkRequestAPI;

public interface ConstantsPayApi {

	/**
	 * 家居用品生成订单
	 */		
	String URL_ORDER_MAKE 								= SgkRequestAPI.getHost() + "c=Order&a=make_order";
	/**
	 * 课程生成订单
	 */
	String URL_CURRICULUMORDER_MAKE           = SgkRequestAPI.getHost()+ "c=Order&a=makeClassOrder";
	/**
	 * 零元课程生成订单
	 */
	String URL_ZERO_CLASS_ORDER_MAKE 			= SgkRequestAPI.getHost()+ "c=Order&a=makeFreeOrder";
	/**
	 * 
	 * 课程订单信息（点击课程订单立即购买调用的接口）
  	 *根据class_id 得到此课程的价格,名称等信息
	 */
	String URL_CURRICULUMORDER_DETAIL 			= SgkRequestAPI.getHost()+ "c=Order&a=classOrderDetail";
	/**
	 * 课程订单老师（点击课程订单立即购买调用的接口）
	 */
	String URL_CURRICULUMORDER_TEACHER 			= SgkRequestAPI.getHost()+ "c=Order&a=getClassList";

	/**
	 * 金额提交上来的方式生成订单的接口(特价预售)
	 */
	String URL_CROWD_FUNDING_ORDER_MAKE = SgkRequestAPI.getHost() + "c=Order&a=makeCrowdFundingOrder";
	
	/**
	 * VIP充值订单
	 */
	String URL_VIP_ORDER_MAKE = SgkRequestAPI.getHost() + "c=vip&a=createOrder";
	
	/**
	 * 特价预售订单信息
	 */
	String CROWD_FUNDING_ORDER_INFO = SgkRequestAPI.getHost() + "c=Order&a=getGearsDetails";
	
	/**
	 * 得到所购买商品信息(家居用品购买商品的时候要调用)
	 */
	String URL_ORDER_GOODINFO = SgkRequestAPI.getHost() + "c=Order&a=get_hand_info";

	/**
	 * 得到所购买课程信息(课程进入详情页后点击立即购买调用)
	 */
	String URL_ORDER_GOODINFO_CURRICULUMDETAIL = SgkRequestAPI.getHost()+ "c=order&a=getClassInfo";
	
	/**
	 * vip支付，获取微信支付信息
	 */
	String URL_VIP_ORDER_GET_WXPAY_INFO = SgkRequestAPI.getHost() + "c=Cashier&a=vipPay";
	/**
	 * 获取微信支付信息
	 */
	String URL_ORDER_GET_WXPAY_INFO = SgkRequestAPI.getHost() + "c=Cashier";
	
	/**
	 * 特价预售--买家列表
	 */
	String URL_ORDER_CROWD_FUNDING_LIST = SgkRequestAPI.getHost() + "c=Order&a=fundingOrderList";
	
	/**
	 * 订单--卖家版商品列表
	 */
	String URL_ORDER_SELLER_GOODS_LIST = SgkRequestAPI.getHost() + "c=Order&a=order_goods";
	
	/**
	 * 订单--卖家版订单列表
	 */
	String URL_ORDER_SELLER_ORDER_LIST = SgkRequestAPI.getHost() + "c=Order&a=order_seller";
	
	/**
	 * 订单--卖家版手写模式编辑
	 */
	String URL_ORDER_HAND_EDIT = SgkRequestAPI.getHost() + "c=Order&a=hand_edit";
	
	/**
	 * 特价预售--买家订单详情
	 */
	String URL_CROWD_FUNDING_ORDER_DETAIL = SgkRequestAPI.getHost() + "c=Order&a=getFundingOrder";
	
	/**
	 * 订单--卖家版订单详情
	 */
	String URL_ORDER_DETAIL = SgkRequestAPI.getHost() + "c=Order&a=order_detail";
	
	/**
	 * 订单--编辑物流时获取快递公司列表
	 */
	String URL_ORDER_SHIPPING_COMPANY_LIST = SgkRequestAPI.getHost() + "c=Order&a=shipping_company_list";
	
	/**
	 * 订单--卖家版编辑物流
	 */
	String URL_ORDER_SHIPPING = SgkRequestAPI.getHost() + "c=Order&a=shipping";
	
	/**
	 * 订单--买家版订单列表
	 */
	String URL_ORDER_BUYER_ORDER_LIST = SgkRequestAPI.getHost() + "c=Order&a=order_buy";


	/**
	 *  订单--买家版课程订单列表
	 */
	String URL_ORDER_COURSE_ORDER_LIST = SgkRequestAPI.getHost() + "c=Order&a=new_order_buy";
	
	/**
	 *  订单--买家版个人课程订单列表
	 */
	String URL_ORDER_BUYER_ORDER_LIST_STUDENT = SgkRequestAPI.getHost() + "c=Order&a=classOrderList";
	
	/**
	 * 取消订单
	 */
	String URL_ORDER_CANCEL = SgkRequestAPI.getHost() + "c=Order&a=order_cancel";
	
	/**
	 * 确认收货
	 */
	String URL_ORDER_CONFIRM_RECEIPT = SgkRequestAPI.getHost() + "c=Order&a=order_confirm_receipt";
	
	/**
	 * 限购列表
	 */
	String URL_FLASH_SALE_LIST = "http://www.shop.example/index.php?m=Product&a=All_list&vid=21";
	
	/**
	 * 限购详情
	 */
	String URL_FLASH_ORDER_DETAIL = "http://www.shop.example/index.php?m=Product&a=detail&vid=21";
	
	/**
	 * 限购--买家版本订单列表
	 */
	String URL_FLASH_ORDER_BUYER_ORDER_LIST = SgkRequestAPI.getHost() + "c=Product&a=buyerOrder";
	
	/**
	 * 限购--买家版本取消订单
	 */
	String URL_FLASH_ORDER_BUYER_ORDER_CANCEL = SgkRequestAPI.getHost() + "c=Product&a=cancelOrder";
	
	/**
	 * 限购--买家版本确认收货
	 */
	String URL_FLASH_ORDER_BUYER_ORDER_CONFIRM = SgkRequestAPI.getHost() + "c=Product&a=confirmReceipt";
	
	/**
	 * 限购--买家版本订单详情
	 */
	String URL_FLASH_ORDER_BUYER_ORDER_DETAIL = "http://www.shop.example/index.php?m=Product&a=orderInfo&vid=21";
	
	/**
	 * 限购--买家版本支付信息
	 */
	String URL_FLASH_ORDER_BUYER_ORDER_TRADE_INFO = "http://www.shop.example/index.php?m=Product&a=tradeInfo&vid=21";
	
}
