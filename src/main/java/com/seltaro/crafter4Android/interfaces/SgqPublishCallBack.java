/*
 * Callback for adding a picture and tapping an existing one by position.
 */
package com.seltaro.crafter4Android.interfaces;

public interface SgqPublishCallBack {

	void onClickAddPic();

	void onClickPic(int position);
}
