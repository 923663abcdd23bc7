/*
 * Splits the user's circles into two lists of SgqCateInfo, inCircle and unCircle.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import java.util.ArrayList;

/**
 * 用户已加入与未加入的圈子
 */
public class SgqUserCateInfo extends BaseSerializableBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Either list is null until set, and nothing here keeps a circle out of both lists at once.
	 */
	private ArrayList<SgqCateInfo> inCircle;
	private ArrayList<SgqCateInfo> unCircle;

	public ArrayList<SgqCateInfo> getInCircle() {
		return inCircle;
	}

	public void setInCircle(ArrayList<SgqCateInfo> inCircle) {
		this.inCircle = inCircle;
	}

	public ArrayList<SgqCateInfo> getUnCircle() {
		return unCircle;
	}

	public void setUnCircle(ArrayList<SgqCateInfo> unCircle) {
		this.unCircle = unCircle;
	}
}
