/*
 * Holds one opus entry of a course: a circle_id, a host_pic and an opus_num, all kept as Strings
 * with plain accessors; lists of it appear in BeanCourseDetailData and
 * BeanCourseDetailOpusRefresh.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanCourseDetailOpus extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String circle_id;
	private String host_pic;
	private String opus_num;

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}

	public String getOpus_num() {
		return opus_num;
	}

	public void setOpus_num(String opus_num) {
		this.opus_num = opus_num;
	}
}
