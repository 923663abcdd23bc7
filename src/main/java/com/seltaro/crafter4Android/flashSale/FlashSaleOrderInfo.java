/*
 * Serializable payment reply bean: pay_type holds the payment method, and the payload sits either
 * in alipay as an OrderInfo or in wxpay as OrderWXRequestData. The bean only stores values, and
 * nothing here ties pay_type to which payload field is filled.
 */
package com.seltaro.crafter4Android.flashSale;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.shop.bean.OrderInfo;
import com.seltaro.crafter4Android.shop.bean.OrderWXRequestData;

public class FlashSaleOrderInfo extends BaseSerializableBean {

	private static final long serialVersionUID = -9144673948194909105L;
	private String pay_type; //支付方式
	private OrderInfo alipay;
	private OrderWXRequestData wxpay;
	
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public OrderInfo getAlipay() {
		return alipay;
	}
	public void setAlipay(OrderInfo alipay) {
		this.alipay = alipay;
	}
	public OrderWXRequestData getWxpay() {
		return wxpay;
	}
	public void setWxpay(OrderWXRequestData wxpay) {
		this.wxpay = wxpay;
	}
}
