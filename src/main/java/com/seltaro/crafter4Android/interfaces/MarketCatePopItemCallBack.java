package com.seltaro.crafter4Android.interfaces;

import com.seltaro.crafter4Android.make.dao.domain.CourseCate;

import java.util.List;

/**
 * 点击排序回调
 * 
 */
public interface MarketCatePopItemCallBack {
	/**
	 * 
	 * @param firstId
	 *            一级Id
	 * @param firstName
	 *            一级名称
	 * @param secondId
	 *            二级id
	 * 
	 */

	public void clickItem(String firstId, String firstName, String secondId,
			List<CourseCate> list);

	/**
	 * Takes the same arguments as clickItem except firstName; it receives the same category list
	 * type.
	 */
	public void resetSecondCate(String firstId, String secondId,
			List<CourseCate> list);
}
