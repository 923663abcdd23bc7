/*
 * Holds one event entry: c_id, c_name, c_status, c_time, m_logo and id, all Strings with plain
 * accessors; BeanEvent keeps a list of these.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanEventItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String c_id;
	private String c_name;
	/**
	 * c_status and c_time are stored as given and are never parsed or compared in this class.
	 */
	private String c_status;
	private String c_time;
	private String m_logo;
	/**
	 * id is a field separate from c_id; both are kept and neither is derived from the other.
	 */
	private String id;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getC_status() {
		return c_status;
	}

	public void setC_status(String c_status) {
		this.c_status = c_status;
	}

	public String getC_time() {
		return c_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	public String getM_logo() {
		return m_logo;
	}

	public void setM_logo(String m_logo) {
		this.m_logo = m_logo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
