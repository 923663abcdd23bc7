package com.seltaro.crafter4Android.interfaces;

/**
 * 点击商场导航按钮回调
 * 
 */
public interface MarketNavCallBack {
	/**
	 * 
	 * @param position //点击位置 0 默认 1 分类列表选择 2 销量排序 3 时间排序 4 价格排序
	 * @param flag //标记符
	 * @param value //值
	 * @param sort_type //类型名
	 * @param cateName  //分类名
	 */
	public void navSelected(String position,String flag,String value,String sort_type,String cateName);
	
}
