/*
 * Callback passing a chosen pop-up item's id and keyword string.
 */
package com.seltaro.crafter4Android.interfaces;

public interface CoursePopItemCallBack {
	public void clickItem(String id, String keyWord);
}
