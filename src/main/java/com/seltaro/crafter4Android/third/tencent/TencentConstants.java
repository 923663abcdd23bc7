/*
 * Holds the QQ app id and key passed to Tencent.createInstance, along with the field names used to
 * read nickname, city, province, the two avatar sizes and gender from user info.
 */
package com.seltaro.crafter4Android.third.tencent;

import com.tencent.connect.auth.QQAuth;

public class TencentConstants {
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	public static final String APP_KEY = "YOUR_QQ_APP_KEY";
	
	/**
	 * Shared mutable slot that starts null and is not assigned in this class.
	 */
	public static QQAuth QQ_AUTH = null;
	
	
	public static String KEY_USER_NICK = "nickname";
	public static String KEY_USER_CITY = "city";
	public static String KEY_USER_PROVINCE = "province";
	public static String KEY_USER_PIC = "figureurl_qq_1";
	public static String KEY_USER_PIC_BIG = "figureurl_qq_2";
	public static String KEY_USER_GENDER = "gender";

}
