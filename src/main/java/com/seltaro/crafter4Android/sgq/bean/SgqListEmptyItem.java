/*
 * Placeholder row for an empty list: a string resource id for its text and whether to show a
 * button. It declares no serialVersionUID, so Java computes one from the class shape, and that id
 * changes when fields change.
 */
package com.seltaro.crafter4Android.sgq.bean;

import com.seltaro.crafter4Android.bean.BaseSerializableBean;

/**
 * 列表为空时的占位项
 */
public class SgqListEmptyItem extends BaseSerializableBean {

	/**
	 * Defaults to 0, which is never a valid resource id, so it must be set before the text is
	 * looked up.
	 */
	private int empty_text_resId;
	private boolean showBtn;

	public int getEmpty_text_resId() {
		return empty_text_resId;
	}

	public void setEmpty_text_resId(int empty_text_resId) {
		this.empty_text_resId = empty_text_resId;
	}

	public boolean isShowBtn() {
		return showBtn;
	}

	public void setShowBtn(boolean showBtn) {
		this.showBtn = showBtn;
	}
}
