/*
 * Holds one follow entry of a dynamic list item, kept in BeanDynamicListItem's follow list, with a
 * user's id, name and head picture plus follow_status and showProgress.
 */
package com.seltaro.crafter4Android.bean.receive;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

public class BeanDynamicFollow extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so it reads 0 until set.
	 */
	private int follow_status;
	private String head_pic;
	/**
	 * Starts false and changes only when setShowProgress is called.
	 */
	private boolean showProgress;
	private String user_id;
	private String user_name;

	public int getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
