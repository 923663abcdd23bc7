/*
 * Carries one flash-sale record: a subject, a price kept as text, a picture field and a start/end
 * pair stored as long values. Getters and setters only pass values through, so nothing here keeps
 * start_time before end_time.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeFlashSale extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Both times default to 0 when never set, and no unit is fixed by this class.
	 */
	private long end_time;
	private String host_pic;
	private String price;
	private long start_time;
	private String subject;

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
