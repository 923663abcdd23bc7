/*
 * Carries one slide entry as six strings, stored and returned unchanged. is_expired is a String,
 * not a boolean, so any test on it is a string comparison made by callers, and null means the
 * field was never set. hand_id, itemtype, template and type are likewise kept as raw text with no
 * allowed set enforced.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanHomeSlide extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String hand_id;
	private String host_pic;
	private String is_expired;
	private String itemtype;
	private String template;
	private String type;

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

	public String getIs_expired() {
		return is_expired;
	}

	public void setIs_expired(String is_expired) {
		this.is_expired = is_expired;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
