package com.seltaro.crafter4Android.interfaces;

/**
 * 点击排序回调
 * 
 */
public interface ClassHomeItemCallBack {
	/**
	 * 
	 * @param id  排序类型
	 * @param keyWord 排序类型名
	 */
	public void clickItem(String id, String keyWord);
}
