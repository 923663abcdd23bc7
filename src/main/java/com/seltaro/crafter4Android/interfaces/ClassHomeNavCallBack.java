package com.seltaro.crafter4Android.interfaces;

/**
 * 点击课堂导航栏回调
 * 
 */
public interface ClassHomeNavCallBack {

	/**
	 * 
	 * @param firstCateId
	 *            一级分类id
	 * @param secondCateId
	 *            二级分类id
	 * @param thirdCateId
	 *            三级分类id
	 */
	public void navSelected(String firstCateId, String secondCateId,
			String thirdCateId);
}
