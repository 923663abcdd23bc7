/*
 * Base of the response types: each subclass adds its own data field and inherits status and info
 * from here.
 */
package com.seltaro.crafter4Android.bean;

import java.io.Serializable;

/**
 * 服务器返回数据的基类: status 为 1 表示成功, info 为提示信息
 */
public class BaseSerializableBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an instance whose status was never set reads 0, which is not the success
	 * value 1.
	 */
	private int status;
	private String info;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
