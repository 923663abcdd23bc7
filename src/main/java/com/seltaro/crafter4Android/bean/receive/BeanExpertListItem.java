/*
 * Holds a hand_id and host_pic pair as Strings; BeanExpert keeps a list of these in its list
 * field.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanExpertListItem extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String hand_id;
	private String host_pic;

	public String getHand_id() {
		return hand_id;
	}

	public void setHand_id(String hand_id) {
		this.hand_id = hand_id;
	}

	public String getHost_pic() {
		return host_pic;
	}

	public void setHost_pic(String host_pic) {
		this.host_pic = host_pic;
	}
}
