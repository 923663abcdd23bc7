/*
 * Callback for a click on a pop-up button.
 */
package com.seltaro.crafter4Android.homepage.interf;

public interface SgkAction {
	/**
	 * 点击弹出按钮的回调
	 */
	public void onClickPopButton();
}
