/*
 * Holds what a WeChat Pay request for one order is built from: order_sn, app id and key, partner
 * id, prepay id, nonce string, timestamp and sign, all as strings.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;

/**
 * 微信支付的请求参数
 */
public class OrderWXRequestData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_sn;
	private String wxappid;
	private String wxappkey;
	private String wxpartnerid;
	private String wxprepayid;
	private String noncestr;
	/**
	 * timestamp is a string here, so it passes on as text and needs a parse for any time math.
	 */
	private String timestamp;
	/**
	 * sign is stored as received, and nothing in this class computes it or checks it against the
	 * other fields.
	 */
	private String sign;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getWxappid() {
		return wxappid;
	}

	public void setWxappid(String wxappid) {
		this.wxappid = wxappid;
	}

	public String getWxappkey() {
		return wxappkey;
	}

	public void setWxappkey(String wxappkey) {
		this.wxappkey = wxappkey;
	}

	public String getWxpartnerid() {
		return wxpartnerid;
	}

	public void setWxpartnerid(String wxpartnerid) {
		this.wxpartnerid = wxpartnerid;
	}

	public String getWxprepayid() {
		return wxprepayid;
	}

	public void setWxprepayid(String wxprepayid) {
		this.wxprepayid = wxprepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
