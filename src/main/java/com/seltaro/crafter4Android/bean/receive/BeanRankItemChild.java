/*
 * Carries one child entry of a BeanRankItem group as three strings, image, itemid and subject,
 * each stored and returned unchanged and null when never set.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanRankItemChild extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	private String image;
	private String itemid;
	private String subject;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
