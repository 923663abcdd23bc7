/*
 * Holds a_code and a_file as strings on top of the inherited status and info; nothing here
 * compares or fetches them, so any comparison is left to callers.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCheckVersion extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String a_code;
	private String a_file;

	public String getA_code() {
		return a_code;
	}

	public void setA_code(String a_code) {
		this.a_code = a_code;
	}

	public String getA_file() {
		return a_file;
	}

	public void setA_file(String a_file) {
		this.a_file = a_file;
	}
}
