/*
 * Holds shared string constants: two goods-type codes and a not-logged-in marker.
 */
package com.seltaro.crafter4Android.shop;

public interface ConstantValue {

	public interface GoodType {
		public static final String GOODS_PRODUCT = "goods";
		public static final String GOODS_MATERIAL= "material";
	}
	
	String MARK_NO_LOGIN= "未登录";
	
}
