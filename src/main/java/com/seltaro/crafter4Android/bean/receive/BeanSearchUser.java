/*
 * Carries one user search hit: avatar, daren, uid, uname and status as strings, an int page and a
 * boolean showProgress. It implements Serializable directly instead of extending
 * BaseSerializableBean.
 */
package com.seltaro.crafter4Android.bean.receive;

import java.io.Serializable;

public class BeanSearchUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String avatar;
	private String daren;
	private int page;
	/**
	 * showProgress defaults to false and page to 0 until set; both are kept per hit next to the
	 * received fields.
	 */
	private boolean showProgress;
	private String uid;
	private String uname;
	private String status;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDaren() {
		return daren;
	}

	public void setDaren(String daren) {
		this.daren = daren;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
