/*
 * Base for the shop responses: status carries success as a boolean and msg carries the text to
 * show. Subclasses add their payload fields next to these two.
 */
package com.seltaro.crafter4Android.shop.bean;

import java.io.Serializable;

/**
 * 商城接口的通用返回: status 为 true 表示成功, msg 为提示信息
 */
public class CommonResp implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean status;
	private String msg;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
